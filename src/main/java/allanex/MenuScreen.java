/*
 * Draws and drives the main menu canvas: a background, an ad strip above and below, and five menu
 * items, or one of the help, disclaimer and about sub-screens chosen by state. The constructor
 * sizes margins and fonts, requests ads, loads images and starts an AdRefreshTask timer that
 * repaints every 500 ms and re-requests ads. selectedItem runs from 0 (top ad) through 1 to 5
 * (menu items) to 6 (bottom ad). Keys move it with wrap-around and fire acts on it, while taps map
 * a y position to the same index and then simulate fire.
 */
package allanex;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;

public final class MenuScreen extends Canvas implements AdListener {

	/** Screen states */
	int menuState = 1;
	private int helpState = 2;
	private int disclaimerState = 3;
	private int aboutState = 4;

	Timer refreshTimer;

	int state = menuState;

	int screenHeight = ScreenConfig.designHeight;
	int screenWidth = ScreenConfig.designWidth;

	private int itemHeight = 30;
	private int itemGap = 10;
	private int itemCount = 5;
	/**
	 * This first value assumes itemHeight 30; the constructor recomputes it once the real item
	 * image height is known.
	 */
	private int firstItemY = screenHeight / 2
			- ((itemHeight * itemCount) + (itemGap * (itemCount - 1))) / 2;
	private int selectedItem = 1;
	
	/**
	 * Index 0 makes the top ad a selectable position and index 1 the bottom ad.
	 */
	private boolean adSlotsEnabled[] = { true, true };
	public static String bottomAdUrl = "";
	public static String topAdUrl = "";
	/**
	 * Static ad images and links are shared with AdRefreshTask, which refills them with the
	 * defaults when null.
	 */
	public static Image topAdImage = null ;
	public static Image bottomAdImage = null;

	Image defaultAdImage;
	/**
	 * Static and set in the constructor; pointerPressed also uses it for the sub-screens' ad
	 * areas.
	 */
	public static int adMargin = 0;

 
	private AdLoader adLoader = null;

	private int firstSelectable;
	private int lastSelectable;

	/** Menu Images */
	private Image itemImages[] = new Image[itemCount];
	private Image selectedItemImages[] = new Image[itemCount];

 

	/** Owning MIDlet */
	MariaTheCowGirl midlet;
 
	private final HelpScreen helpScreen;
	private final DisclaimerScreen disclaimerScreen;
	private final HelpScreen2 aboutScreen;
 
	private Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	/** Menu labels */
	private String menuLabels[][] = {

	{ "Start", "Disclaimer", "Help", "About", "Exit" } };
	
	public static Image background;
	private LoadingScreen loadingScreen ;
 
	private boolean orientationOk;

	public MenuScreen ( MariaTheCowGirl midlet) {
	 
		setFullScreenMode(true);
		 
		// Screens 320 pixels tall or less get a 35-pixel ad margin, no item gap and a small font.
		// Taller ones get a 50-pixel margin, a 5-pixel gap and a large font.
		if (screenHeight <= 320) {
			adMargin = 35;
			itemGap = 0;
			menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_SMALL);

		} else {
			adMargin = 50;
			itemGap = 5;
			menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_LARGE);

		}
 

	 

		orientationOk = true;
		// setup rendering resources
		new TextRenderer();

		this.loadingScreen = new LoadingScreen(midlet);
		this.midlet = midlet;

		this.helpScreen = new HelpScreen(this);
		this.disclaimerScreen = new DisclaimerScreen(this);
		this.aboutScreen = new HelpScreen2(this);
		
		
		adLoader = new AdLoader(this.midlet,ScreenConfig.appId, getWidth(), getHeight(),
		this, "other", "false");
		adLoader.requestAds();
		
	 
		loadImages();
		// Both slots show the default image and link until an ad arrives.
		MenuScreen.topAdImage = MenuScreen.bottomAdImage = defaultAdImage;
		topAdUrl = bottomAdUrl = "http://www.studio.example/";

		// Needs loadImages to have filled itemImages; if it failed, itemImages[0] is null and this
		// throws NullPointerException. With screenHeight 320, itemHeight 40 and gap 0, the five
		// items take 200 pixels, so the recalculated firstItemY is 160 - 100 = 60.
		itemHeight = itemImages[0].getHeight();

		// recalculate first item position
		firstItemY = screenHeight / 2
				- ((itemHeight * itemCount) + (itemGap * (itemCount - 1))) / 2;

		// periodic repaint and ad refresh
		 if (refreshTimer == null) {
			refreshTimer = new Timer();
			// The first run comes after five seconds, then one every 500 ms; with a request every
			// 25th run, ads are re-requested about every 12.5 seconds.
			refreshTimer.schedule(new AdRefreshTask(this), 5000, 500);
		}

		// With both slots enabled the selection ranges from 0 to 6; disabling one moves that end
		// to 1 or to itemCount.
		if (adSlotsEnabled[0])
			firstSelectable = 0;
		else
			firstSelectable = 1;

		if (adSlotsEnabled[1])
			lastSelectable = itemCount + 1;
		else
			lastSelectable = itemCount;

	}

	
	public final void loadAds() {
		 
		adLoader.requestAds();
	  
	}
 
 
	/**
	 * The image and link from elements 0 and 1 go into both slots. A null image makes each slot
	 * fall back to the default image and link.
	 */
	public final void adsReceived(Vector ads) {
		MenuScreen.bottomAdImage = (Image) ads.elementAt(0);
		topAdUrl = (String) ads.elementAt(1);
		MenuScreen.topAdImage = (Image) ads.elementAt(0);
		bottomAdUrl = (String) ads.elementAt(1);
		  
		 
		if (topAdImage == null) {
			topAdImage = defaultAdImage;
			topAdUrl = "http://www.studio.example/";
		}
		if (bottomAdImage == null) {
			bottomAdImage = defaultAdImage;
			bottomAdUrl = "http://www.studio.example/";
		}
 

	}


	public final void adsReceivedError(int errorCode) {
		try {

			topAdImage = defaultAdImage;
			bottomAdImage = defaultAdImage;
			bottomAdUrl = "http://www.studio.example/"; 
			topAdUrl = "http://www.studio.example/"; 
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	} 

	protected final void sizeChanged(int w, int h) {
		// Any size other than the exact design size blocks menu painting and input until the
		// screen returns to it.
		if ((w == ScreenConfig.designWidth)
				&& (h == ScreenConfig.designHeight))
			orientationOk = true;
		else
			orientationOk = false;
	}

	/** Load the menu images */
	private void loadImages() {

		try {
			// The default ad spans the full design width at 50 pixels tall.
			defaultAdImage = ImageScaler.scale(Image.createImage("/res/add.png"),
					screenWidth, 50);

			

			// Items are 0.5833 of the width and one eighth of the height; a 240 by 320 screen
			// gives 140 by 40.
			Image itemImage = ImageScaler.scale(
					Image.createImage("/res/menu/1.png"),
					(int) (0.5833333333333334 * screenWidth),
					(int) (0.125 * screenHeight));

			Image selectedItemImage = ImageScaler.scale(
					Image.createImage("/res/menu/1s.png"),
					(int) (0.5833333333333334 * screenWidth),
					(int) (0.125 * screenHeight));


			int i;

			// Every item shares the same normal and selected image; paint draws a different label
			// over each.
			for (i = 0; i < itemCount; i++) {
				System.out.println("Loading " + i);
				itemImages[i] = itemImage;
				selectedItemImages[i] = selectedItemImage;

			}

			background = ImageScaler.scale(Image.createImage("/res/background.png"), screenWidth, screenHeight);

		} catch (Exception ex) {
			// On failure the error is printed, and any image not yet loaded, the background
			// included, stays unset.
			System.out.println(ex.toString());
		}
	}

	 

	public final void paint(final Graphics g) {

		// Shown whenever the last size change differed from the design size.
		if (!orientationOk) {
			int width = getWidth();
			int height = getHeight();

			// Display "portrait mode not supported" message
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);

			g.drawString("screen orientation change", width / 2, 55,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("is not supported", width / 2, 75, Graphics.TOP
					| Graphics.HCENTER);

			g.drawString("Please switch back to", width / 2, 95, Graphics.TOP
					| Graphics.HCENTER);
			g.drawString("previous screen orientation", width / 2, 115,
					Graphics.TOP | Graphics.HCENTER);

			return;
		}
		// Clear screen

		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenWidth, screenHeight);
	 
		// Render static background
		g.drawImage(background, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		// Render ads
		try {
			
				
				// A 2-pixel bar marks a selected ad. It sits under the top ad, which is drawn
				// bottom-anchored at adMargin, or just above the bottom ad, which is drawn
				// top-anchored at screenHeight - adMargin.
				if (selectedItem == 0) {
					g.setColor(246, 234, 46);
					g.fillRect(0, adMargin, screenWidth, 2);
				}
				if (selectedItem == (itemCount + 1)) {
					g.setColor(246, 234, 46);
					g.fillRect(0, screenHeight-2-adMargin, screenWidth, 2);
				}
				// Drawing errors here, such as a null ad image, are swallowed so the rest of the
				// menu still paints.
				g.drawImage(bottomAdImage, screenWidth / 2, screenHeight
						- adMargin, Graphics.HCENTER | Graphics.TOP);
	
				g.drawImage(topAdImage, screenWidth / 2, adMargin,
						Graphics.HCENTER | Graphics.BOTTOM);
			 
		} catch (Exception e) {
		 
		}
		 

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 255);

		if (state == menuState) {

			// Render menu items
			int i;
			int y = firstItemY;

			for (i = 0; i < itemCount; ++i) {
				// Items are numbered from 1 in selectedItem, so item i is highlighted when
				// selectedItem is i + 1.
				if (selectedItem == (i + 1))
					g.drawImage(selectedItemImages[i], screenWidth / 2, y,
							Graphics.HCENTER | Graphics.TOP);
				else
					g.drawImage(itemImages[i], screenWidth / 2, y, Graphics.HCENTER
							| Graphics.TOP);

				// render item labels
				g.setFont(menuFont);
				g.setColor(25, 25, 25);
				// The label is shifted left by screenWidth/34 (7 pixels at width 240) and
				// vertically centred in the item image.
				g.drawString(menuLabels[0][i], (screenWidth / 2) - (screenWidth/34), y
						+ itemImages[0].getHeight() / 2 - menuFont.getHeight()
						/ 2,
						Graphics.HCENTER | Graphics.TOP);
				// pointerPressed divides by the same step, so tap rows match the drawn items.
				y += itemGap + itemHeight;

			}
		} else {
			if (state == helpState) {
				helpScreen.paint(g);
			} else if (state == disclaimerState) {

				disclaimerScreen.paint(g);
			} else if (state == aboutState) {

				aboutScreen.paint(g);
			}
		}

	}

	/** Paint the canvas */
	public final void flush() {

		// repaint and flush changes to the screen
		repaint();
		serviceRepaints();
	}

	/** Handle key presses */
	protected final void keyPressed(final int keyCode) {
		if (orientationOk) {
			if (state == menuState) {
				System.out.println("selectedMenu =" + selectedItem);
				switch (keyCode) {
				case -2: // down
					
					// Wraps around: with a range of 0 to 6, down from 6 goes to 0 and up from 0
					// goes to 6.
					selectedItem++;
					if (selectedItem > lastSelectable)
						selectedItem = firstSelectable;
					break;

				case -1: // up
					
					selectedItem--;
					if (selectedItem < firstSelectable)
						selectedItem = lastSelectable;
					break;

				case -5: // fire
					if (selectedItem == 0)
						openTopAd();
					else if (selectedItem == 1) {
						midlet.startGame();
					}

					else if (selectedItem == 2) {

						state = disclaimerState;
					} else if (selectedItem == 3) {
						// help

						state = helpState;
					} else if (selectedItem == 4) {
						state = aboutState;
					} else if (selectedItem == 5) {
						// Exit opens the loading screen in exit mode. It offers Click and Exit
						// once an ad arrives, or quits if none does.
						loadingScreen.start(false);
						Display.getDisplay(midlet).setCurrent(loadingScreen);
					} else if (selectedItem == 6) {
						openBottomAd();
					}

					break;
				} // keycode
			} else if (state == helpState) {
				// In the other states, keys go to the active sub-screen.
				helpScreen.handleKey(keyCode);
			} else if (state == disclaimerState) {
				disclaimerScreen.handleKey(keyCode);
			} else if (state == aboutState) {
				aboutScreen.handleKey(keyCode);
			}
			// Repaints after every key while the orientation is valid.
			flush();
		}
	}

 
	private void openTopAd() {

		try {
			midlet.platformRequest(MenuScreen.topAdUrl);
		} catch (Exception ex) {
			System.out.println("Add");
		}

	}

	private void openBottomAd() {
		try {
			midlet.platformRequest(MenuScreen.bottomAdUrl);
		} catch (Exception ex) {
			System.out.println("Add");
		}
	}

	protected final void pointerPressed(int x, int y) {
		if (orientationOk) {
			if (state == menuState) {
				// Take screenHeight 320, adMargin 35, firstItemY 60, itemHeight 40 and gap 0. Then
				// y 20 selects 0, y 300 selects 6, and y 150 gives (150 - 60) / 40 + 1 = 3.
				if (y < adMargin) {
					selectedItem = 0;
				} else if (y >= screenHeight - adMargin) {
					selectedItem = itemCount + 1;
				} else if (y < firstItemY) {
					// above the first item: nothing to select
					return;
				} else {
					// Taps below the last item but above the ad strip, such as y 270, compute 6
					// and so act on the bottom ad.
					selectedItem = (y - firstItemY)
							/ (itemHeight + itemGap) + 1;
				}
				// The tap then acts like the fire key on the chosen index.
				keyPressed(-5);
			} else if (state == helpState) {
				// taps on the top or bottom ad area
				if (y < adMargin) {
					System.out.println("Top ADS");
				} else if (y >= helpScreen.screenHeight - adMargin) {
					System.out.println("Bottum ADS");
				}
			} else if (state == disclaimerState) {
				// select the top ad, the button above the bottom ad or the bottom ad
				if (y < adMargin) {
					// A press only sets selectedButton; the release is passed on to
					// disclaimerScreen.handlePointer.
					disclaimerScreen.selectedButton = 0;
				} else if (y > disclaimerScreen.screenHeight - adMargin) {
					disclaimerScreen.selectedButton = 2;
				} else if (y >= disclaimerScreen.screenHeight - adMargin
						- (disclaimerScreen.buttonImage.getHeight() + 5)
						&& y < disclaimerScreen.screenHeight - adMargin) {
					// This band is the button image height plus 5 pixels, directly above the
					// bottom ad strip.
					disclaimerScreen.selectedButton = 1;
				}
			} else if (state == aboutState) {
				// taps on the top or bottom ad area
				if (y < adMargin) {
					System.out.println("Top ADS");
				} else if (y >= aboutScreen.screenHeight - adMargin) {
					System.out.println("Bottom ADS");
				}
			}
			flush();
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (orientationOk) {
			// Menu taps act on press, so releases are forwarded only to the sub-screens.
			if (state != menuState) {
				if (state == helpState) {
					helpScreen.handlePointer(x, y);
				} else if (state == disclaimerState) {
					disclaimerScreen.handlePointer(x, y);
				} else if (state == aboutState) {
					aboutScreen.handlePointer(x, y);
				}
			}
			flush();
		}
	}

	protected final void pointerDragged(int x, int y) {
		if (orientationOk) {
			// Drags only trigger a repaint.
			flush();
		}
	}

	 

}

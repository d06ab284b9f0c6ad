/*
 * Runs a dress-up game screen: six clothing items share one position with angles 50 apart, and key
 * presses or taps choose an item and set the player sprite to frame item+1. The reset and submit
 * buttons check whether that sprite is still on frame 0. The constructor loads images, builds
 * sprites and calls reset in that order, then starts a timer that repaints every 50 ms. paint both
 * draws and advances timing through frameCounter, which drives the ready banner and the delay
 * before the result message or the full-screen ad. Setting state to STATE_AD passes painting and
 * input to fullScreenAd.
 */
package allanex;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BackgroundMusic;
import unnamed.Background;
import unnamed.Clothing;
import unnamed.PlayerSprite;

public final class MariaCanvas extends Canvas {

	Timer timer;
	/**
	 * Number of middle rows; row 0 is the top ad strip and row rowCount+1 the bottom one.
	 */
	private int rowCount = 1;

	private MariaTheCowGirl midlet;
	private int selectedRow = 1;
	/**
	 * Height of the top and bottom ad strips, set by the constructor from the screen height.
	 */
	private static int buttonMargin = 0;
	private int maxDimension = 0;
	private int minRow, maxRow;
	/**
	 * Whether the top (index 0) and bottom (index 1) ad rows can be reached with up/down.
	 */
	private static boolean[] rowWrapFlags = new boolean[] { true, true };
	/**
	 * Set by sizeChanged; while false, paint shows only a warning and keyPressed and
	 * pointerReleased do nothing.
	 */
	private boolean orientationOk = true;
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static int STATE_PLAY = 1;
	private static int STATE_READY = 2;
	public static int STATE_AD = 3;
	/**
	 * STATE_PLAY draws the game; STATE_AD sends paint and input to fullScreenAd; STATE_READY is
	 * only tested in pointerReleased.
	 */
	public static int state = STATE_PLAY;
	private int itemCount = 6;
	private Background background;
	private PlayerSprite player;
	private Clothing[] clothing = new Clothing[itemCount];
	private Sprite resetButton, submitButton, pauseButton;
	private BackgroundMusic music;
	private FullScreenAd fullScreenAd;
	private int frameCounter;
	private Sprite soundButton;
	private Image resetImage, submitImage, readyImage, pauseImage,levelClearImage;
	/**
	 * inputLocked blocks the clothing, reset and submit actions, and while it is set, paint shows
	 * the pause image and stops music; gameActive gates the per-frame game logic in paint.
	 */
	public static boolean inputLocked,gameActive;
	public int screenHeight = ScreenConfig.designHeight;
	public int screenWidth = ScreenConfig.designWidth;
	/**
	 * selectedIndex is -1 when no item is highlighted, otherwise 0..5.
	 */
	private int clothesX, clothesY,activeFrame,selectedIndex,idleTicks;
	/**
	 * showingReady covers the start banner, dressUpNeeded and congrats are set by submit, and
	 * showingMessage shows the result screen.
	 */
	private boolean finished,showingReady,showingMessage,congrats,dressUpNeeded;
	
	

	MariaCanvas(MariaTheCowGirl midlet) {
		this.setFullScreenMode(true);
		this.midlet = midlet;

		// For example, a 320-pixel-high screen gets 35-pixel strips.
		if (screenHeight <= 320)
			buttonMargin = 35;
		else
			buttonMargin = 50;
		// The longer side of the screen is passed to each Clothing.
		if (screenWidth < screenHeight)
			maxDimension = screenHeight;
		else
			maxDimension = screenWidth;
		fullScreenAd = new FullScreenAd(this.midlet);
		background = new Background(this);
		player = new PlayerSprite(this);
		music = new BackgroundMusic();
		for (int i = 0; i < itemCount; i++) {
			clothing[i] = new Clothing(this, itemCount, maxDimension);
		}

		// With rowCount 1 and both flags true, rows run 0..2, so up/down cycle through the top ad,
		// the game and the bottom ad.
		if (rowWrapFlags[0])
			minRow = 0;
		else
			minRow = 1;
		if (rowWrapFlags[1])
			maxRow = rowCount + 1;
		else
			maxRow = rowCount;

		// Sprites are built from the loaded images, and reset positions those sprites, so this
		// order must hold.
		loadImages();
		createSprites();
		reset();

		// First run after 100 ms, then every 50 ms, about 20 paints a second; paint's frame counts
		// are measured in these ticks.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RepaintTask(this), 100, 50);
		}
	}

	// State reset
	public final void reset() 
	{
		showingReady = true;
		inputLocked = false;
		congrats=false;
		dressUpNeeded=false;
		finished = false;
		showingMessage = false;
		gameActive = true;
		new Random();
		background.reset();
		frameCounter = 0;      
		idleTicks = 0;
		// Frame 0 means sound on; paint only plays music on that frame.
		soundButton.setFrame(0);
		selectedIndex=-1;
		player.updatePosition();
		pauseButton.setPosition(screenWidth / 2 - pauseButton.getWidth() / 2,
				screenHeight / 2 - pauseButton.getHeight() / 2);
		
		for (int i = 0; i < itemCount; i ++) {
			// Frame 1 is the unhighlighted look and frame 0 the highlighted one.
			clothing[i].getSprite().setFrame(1);
		}

		activeFrame = 0;
		// Player frame 0 means undressed; submit reads it to choose the result.
		PlayerSprite.sprite.setFrame(0);
		// At height 320, clothesY is 93*320/320 = 93; at height 240, it is 122*240/320 = 91 by
		// integer division.
		clothesX = screenWidth / 2 - (clothing[0].getSprite()).getWidth() / 2;
		if (screenHeight < 320)
			clothesY = 122 * screenHeight / 320;
		else
			clothesY = 93 * screenHeight / 320;
		// The angles step down by 50, from 302 to 52.
		clothing[0].setAngle(302.0F);
		clothing[1].setAngle(252.0F);
		clothing[2].setAngle(202.0F);
		clothing[3].setAngle(152.0F);
		clothing[4].setAngle(102.0F);
		clothing[5].setAngle(52.0F);
		for (int i = 0; i < itemCount; i++) {
			clothing[i].getSprite().setVisible(true);
		}
		// Both buttons sit at 23/32 of the height, which is 230 at height 320; submit is flush
		// with the real canvas width.
		resetButton.setPosition(0, 23 * screenHeight / 32);
		submitButton.setPosition(this.getWidth() - submitImage.getWidth(), 23 * screenHeight / 32);	
	}

	/**
	 * Only the exact design size is accepted, so a rotation or any other resize blocks the game.
	 */
	protected final void sizeChanged(int width, int height) {
		if (width == ScreenConfig.designWidth && height == ScreenConfig.designHeight) {
			orientationOk = true;
		} else {
			orientationOk = false;
		}
	}

	protected final void paint(Graphics g) {
		if (!orientationOk) {
			// gameActive stays false after the size is restored until an input such as # or the
			// pause tap sets it again.
			gameActive = false;
			int oWidth = getWidth();
			int oHeight = getHeight();
			g.setColor(0x191919);
			g.fillRect(0, 0, oWidth, oHeight);
			g.setColor(0xffffff);
			g.drawString("screen orientation change", oWidth / 2, 55, Graphics.HCENTER | Graphics.TOP);
			g.drawString("is not supported", oWidth / 2, 75, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please switch back to", oWidth / 2, 95, Graphics.HCENTER | Graphics.TOP);
			g.drawString("previous screen orientation", oWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
		} 
		else {
			g.setColor(0x191919);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// The clip keeps drawing inside the design area.
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);
			
			if (state == STATE_PLAY) {
				background.draw(g);
				for (int i = 0; i < itemCount; i++) {
					clothing[i].draw(g);
				}
				PlayerSprite.sprite.paint(g);
				
				// Music is stopped on every paint while input is locked.
				if (inputLocked) {
					pauseButton.paint(g);
					music.stop(1);
				}
				
				if (gameActive) {
					// frameCounter goes up after its check, so the banner is shown for 42 paints
					// (counts 0 to 41), about 2 seconds. The counter is left at 1 afterwards.
					if (showingReady) {
						g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
						if (frameCounter > 40) {
							showingReady = false;
							frameCounter = 0;
						}
						frameCounter++;
					}

					for (int i = 0; i < itemCount; i++) {
						clothing[i].setPosition(clothesX, clothesY);
					}
					
					soundButton.paint(g);
					resetButton.paint(g);
					submitButton.paint(g);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
					g.setColor(0, 0, 0);

					if (gameActive && !congrats && !inputLocked && !showingReady &&!dressUpNeeded && !showingMessage && soundButton.getFrame() == 0) 
					{
						music.play(1);
					}
	
					// After submit, frameCounter counts paints from that leftover 1 up to 60,
					// about 3 seconds; congrats shows the level-clear image meanwhile. Then either
					// the ad takes over, or gameActive is cleared and the message screen is shown.
					if (dressUpNeeded || congrats)
					{
						music.stop(1);
						if (frameCounter > 0 && frameCounter % 60 == 0) 
						{
						    if(FullScreenAd.currentAd != null)
						    {
						    	gameActive = false;
						    	state = STATE_AD;
						    }
						    else
						    {
						    	frameCounter = 0;
						    	gameActive = false;
						    
						    	if(congrats || dressUpNeeded)
						    		showingMessage = true;
						    }
						} 
						else 
						{
							if(congrats)
								g.drawImage(levelClearImage, 0, 0, Graphics.TOP|Graphics.LEFT);
							frameCounter++;
						}
	
					}
				}

				// This is outside the gameActive block, so it still draws after the result delay
				// has cleared gameActive.
				if (showingMessage) 
				{
					g.setFont(font);
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.setColor(255,255,255);
					g.drawImage(MenuScreen.background, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
					
					if (dressUpNeeded)
					g.drawString("Please dress up Maria. ", screenWidth / 2, screenHeight / 2 - font.getHeight(),
								Graphics.HCENTER | Graphics.TOP);
					else if (congrats)
					g.drawString("Congrats! Maria is ready. ", screenWidth / 2, screenHeight / 2 - font.getHeight(),
								Graphics.HCENTER | Graphics.TOP);
					g.drawString("Press Back to Play Again", screenWidth / 2, screenHeight / 2 + font.getHeight(),
							Graphics.HCENTER | Graphics.TOP);

				}

				// The ad strips and exit corner are drawn last, over the game.
				drawSelection(g);
				// exit button in the bottom-right corner
				g.drawImage(ImageScaler.cornerButton, screenWidth - ImageScaler.cornerButton.getWidth(), screenHeight
						- ImageScaler.cornerButton.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			else if (state == STATE_AD) 
			{
				fullScreenAd.paintAd(g);
			}
		}
	}

	/**
	 * Sizes are fractions of the design size; for example, width 240 gives a reset button
	 * (int)(240*0.2083...) = 50 wide, and height 320 gives it 0.15625*320 = 50 high.
	 */
	private void loadImages() {
		try {
			levelClearImage = ImageScaler.scale(Image.createImage("/res/items/score/levelclear.png"),
					screenWidth, screenHeight);
			resetImage = ImageScaler.scale(Image.createImage("/res/items/score/RESET.png"), (int) (screenWidth * 0.20833333333333337), (int) (screenHeight * 0.156250));
			submitImage = ImageScaler.scale(Image.createImage("/res/items/score/SUBMIT.png"), (int) (screenWidth * 0.20833333333333337), (int) (screenHeight * 0.156250));
			pauseImage = ImageScaler.scale(Image.createImage("/res/items/score/pause.png"), (int) (screenWidth * 0.49583333333333335), (int) (screenHeight * 0.171875));
			readyImage = ImageScaler.scale(Image.createImage("/res/items/score/ready.png"), (int) (screenWidth * 0.49583333333333335), (int) (screenHeight * 0.171875));
			// sound icon
			soundButton = new Sprite(Image.createImage("/res/items/score/sound.png"), 26, 25);
			// The sound button is placed at the right edge, just below the top ad image.
			soundButton.setPosition(screenWidth - soundButton.getWidth(), MenuScreen.topAdImage.getHeight());
		
			soundButton.setFrame(0);
		} catch (IOException e) {
			// An IOException skips the remaining loads in this block, but the loads below still
			// run.
			System.out.println("Exception loadImage--MyGameCanvas " + e);
		}
			fullScreenAd.init(screenWidth, screenHeight);
		background.loadImages();
		player.loadImage();
		for (int i = 0; i < itemCount; i++) {
			clothing[i].loadImages();
		}
	}

	private void createSprites() {
		player.createSprite();
		for (int i = 0; i < itemCount; i++) {
			clothing[i].createSprite();
		}

		pauseButton = new Sprite(pauseImage);
		// A frame size equal to the whole image gives a single-frame sprite.
		resetButton = new Sprite(resetImage, resetImage.getWidth(), resetImage.getHeight());
		submitButton = new Sprite(submitImage, submitImage.getWidth(), submitImage.getHeight());
	}

	protected final void keyPressed(int keyCode) {
		if (orientationOk) {
			if (state == STATE_PLAY)
			{
				switch (keyCode) {
				// Up from row 0 gives -1, which wraps to maxRow 2; gameActive is worked out before
				// the wrap, so it is true only on row 1.
				case -1:
					inputLocked = true;
					selectedRow--;
					gameActive = selectedRow == rowCount;
					if (selectedRow < minRow)
						selectedRow = maxRow;
					if (selectedRow == 1 && !inputLocked)
					{
						inputLocked = true;
					}
					break;
				case -2:
					inputLocked = true;
					selectedRow++;

					gameActive = selectedRow == rowCount;
					if (selectedRow > maxRow)
						selectedRow = minRow;
					
					if (selectedRow == 1 && !inputLocked)
						inputLocked = true;
					break;

				// Select opens the chosen ad row, or unlocks play on the middle row.
				case -5:
					activateRow();
					break;
				// # resumes play on the middle row; * pauses.
				case KEY_POUND:
					if (inputLocked)
						inputLocked = false;
					selectedRow = 1;
					gameActive = true;
					break;
				case KEY_STAR:
					inputLocked = true;
					gameActive = false;
					break;

				case -6:
					soundButton.nextFrame();
					
					// Frame 1 silences the music, and any other frame plays it.
					if(soundButton.getFrame() == 1)
						music.stop(1);
					else
						music.play(1);
				
					break;
				case -7:
					midlet.showMenuScreen();
					music.stop(1);
					break;

				case KEY_NUM7: //Reset outfit
				
				if(!showingReady && !inputLocked ) 
					PlayerSprite.sprite.setFrame(0);
				
				break;
				
				// Submit only records the result; paint then runs the delay and shows it.
				case KEY_NUM9: //Submit 
					
					if(!showingReady && !inputLocked )
					{
						if(PlayerSprite.sprite.getFrame() == 0)
						{
							dressUpNeeded = true;
						}
						else
						{
							congrats = true;
						}
					}
				     
				break;				
				
				case KEY_NUM4:
					if (!showingReady && !inputLocked) {
						// From -1 this selects item 0; from 0 it goes back to -1, which
						// unhighlights every item but leaves the player frame as it was.
						if (selectedIndex == -1)
							selectedIndex = 0;
						else if (selectedIndex >= 0)
							selectedIndex--;

						// Item i maps to player frame i+1, so frames 1..6.
						for (int i = 0; i < itemCount; i++) {
							if (i == selectedIndex) {
								clothing[i].getSprite().setFrame(0);
								PlayerSprite.sprite.setFrame(selectedIndex+1);
							} else {
								clothing[i].getSprite().setFrame(1);
							}
						}
					}
					break;
				case KEY_NUM6:
					if (!showingReady && !inputLocked) {
						// Moving right stops at item 5.
						if (selectedIndex == -1)
							selectedIndex = 0;
						else if (selectedIndex < 5)
							selectedIndex++;
						else if (selectedIndex > 5)
							selectedIndex = 5;

						for (int i = 0; i <itemCount; i++) {
							if (i == selectedIndex) {
								clothing[i].getSprite().setFrame(0);
								PlayerSprite.sprite.setFrame(selectedIndex+1);
							} else {
								clothing[i].getSprite().setFrame(1);
							}
						}
					}
					break;

				}
			} 
			else 
			{
				fullScreenAd.handleKey(keyCode);
			}
			// Repaints at once instead of waiting for the next timer tick.
			repaint();
		}
	}

	protected final void keyReleased(int keyCode) {
		// Only the right soft key (-7) acts here, and only while gameActive is set.
		if (orientationOk && (gameActive)) {
			switch (keyCode) {
			case KEY_NUM4:
				break;
			case KEY_NUM6:
				break;
			case KEY_NUM7:
				break;
			case KEY_NUM5:
				break;
			case KEY_NUM9:
				break;
			case -7:
				gameActive = false;
				midlet.showMenuScreen();	
				break;
			case -1:
			case -2:
				break;
			}

		}
	}

	/**
	 * Row 0 opens the top ad link and rowCount+1 the bottom one, and both lock input; any other
	 * row resumes play. Platform request failures are ignored.
	 */
	private void activateRow() {
		if (selectedRow == 0) {
			inputLocked = true;
			gameActive = false;
			try {
				midlet.platformRequest(MenuScreen.topAdUrl);
			} catch (Exception e) {
			}
		} else if (selectedRow == rowCount + 1) {
			inputLocked = true;
			gameActive = false;
			try {
				midlet.platformRequest(MenuScreen.bottomAdUrl);
			} catch (Exception e) {
			}
		} else {
			if (inputLocked)
				inputLocked = false;
			selectedRow = 1;
			gameActive = true;
		}
	}

	private void drawSelection(Graphics g) {
		// A 2-pixel yellow bar marks the selected ad row, then the banners are anchored to the
		// strip edges; any exception skips the rest.
		try {
			if (selectedRow == 0) {
				g.setColor(0xf6ea2e);
				g.fillRect(0, buttonMargin, screenWidth, 2);
			}
			if (selectedRow == rowCount + 1) {
				g.setColor(0xf6ea2e);
				g.fillRect(0, screenHeight - 2 - buttonMargin, screenWidth, 2);
			}
			g.drawImage(MenuScreen.bottomAdImage, screenWidth / 2, screenHeight - buttonMargin, Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(MenuScreen.topAdImage, screenWidth / 2, buttonMargin, Graphics.HCENTER | Graphics.BOTTOM);
		} catch (Exception e) {
		}
	}

	protected final void pointerPressed(int x, int y) {
		// Hit tests run in order: the exit corner, then the band from the sound button's x to the
		// right edge, then the play area.
		if (x > screenWidth - ImageScaler.cornerButton.getWidth() 
				&& y > screenHeight - ImageScaler.cornerButton.getHeight()) 
		{
			midlet.showMenuScreen();
			music.stop(1);
		} 
		else if (x >= soundButton.getX() && x <= screenWidth && y >= soundButton.getY() && y <= soundButton.getY() + soundButton.getHeight()) 
		{
			soundButton.nextFrame();
			if(soundButton.getFrame() == 1)
				music.stop(1);
			else
				music.play(1);
		}
			else if (gameActive || inputLocked) 
			{
				// Tapping a strip locks input through activateRow, so the clothing and button
				// checks below are skipped for that tap.
				if (y >= this.screenHeight - buttonMargin) 
				{
					selectedRow = rowCount + 1;
					activateRow();
				} 
				else if (y < buttonMargin) 
				{
					selectedRow = 0;
					activateRow();
				}
				if(!showingReady && !inputLocked )
				{
					for (int i = 0; i < itemCount; i++) 
					{
						// A tapped item steps its frame and sets the player to frame i+1, while
						// every other item goes to frame 1; selectedIndex is not changed.
						if (x >= clothing[i].getSprite().getX()
								&& x < (clothing[i].getSprite().getX() + clothing[i].getSprite().getWidth())
								&& y > clothing[i].getSprite().getY()
								&& y < (clothing[i].getSprite().getY() + clothing[i].getSprite().getHeight())) 
						{
						
							clothing[i].getSprite().nextFrame();
							PlayerSprite.sprite.setFrame(i+1);
						} 
						else 
						{
							clothing[i].getSprite().setFrame(1);
						}
						
					}
					
					if (x >= resetButton.getX() && x < (resetButton.getX() + resetButton.getWidth())
							&& y > resetButton.getY() && y < (resetButton.getY() + resetButton.getHeight())) 
					{
						// Unlike key 7, the reset tap also clears the key selection.
						PlayerSprite.sprite.setFrame(0);
						selectedIndex=-1;
					} 
					else 
					if (x >= submitButton.getX() && x < (submitButton.getX() + submitButton.getWidth())
							&& y > submitButton.getY() && y < (submitButton.getY() + submitButton.getHeight())) 
					{
						if(PlayerSprite.sprite.getFrame() == 0)
						{
							dressUpNeeded = true;
						}
						else
						{
							congrats = true;
						}
					}
				}
					
			}
		}

	protected final void pointerReleased(int x, int y) {
		if (orientationOk) 
		{
			if(state == STATE_PLAY || state == STATE_READY)
			{
				// A tap inside the pause image resumes play.
				if(x > pauseButton.getX() && x < pauseButton.getX() + pauseButton.getWidth() && y > screenHeight / 4 - pauseImage.getHeight() && y > pauseButton.getY()
						&& y < (pauseButton.getY() + pauseButton.getHeight())) 
				{
					if (inputLocked)
						inputLocked = false;
					selectedRow = 1;
					gameActive = true;
				}
				// exit button in the bottom-right corner
				if (x > screenWidth - ImageScaler.cornerButton.getWidth() 
						&& y > screenHeight - ImageScaler.cornerButton.getHeight())
				{
					gameActive = false;
					midlet.showMenuScreen();
				}
			}	
			else
			{
				// In the ad state, taps go to the ad.
				fullScreenAd.handlePointer(x, y);
			}
		}
	}

	/**
	 * Drags are ignored.
	 */
	protected final void pointerDragged(int x, int y) 
	{
		
	}
}

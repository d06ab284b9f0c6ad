/*
 * Shows one full-screen ad over the game, with a click icon and a close icon driven by key and
 * pointer input. init records the screen size, loads the icons and starts an AdRefreshLoop thread
 * that calls loadAd every ten seconds; loadAd asks a new AdLoader for an ad whenever a slot is
 * empty. adsReceived fills the static pendingAd and currentAd pair, and paintAd and the input
 * handlers read currentAd. Clicking or closing clears currentAd so the next request can refill it,
 * and each outcome is passed to the game through MariaCanvas's static state fields.
 */
package allanex;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;

public final class FullScreenAd implements AdListener {

	private AdLoader adLoader;

	/**
	 * Static, so every instance shares it; paintAd and handlePointer call getHeight on it and need
	 * it non-null.
	 */
	public static Image currentAd = null;
	private static Image pendingAd = null;

	private static Image clickIcon;
	private static Image closeIcon;
	private static Image clickIconPressed;
	private static Image closeIconPressed;

	private String pendingUrl = "";
	private String currentUrl = "";

	private MariaTheCowGirl midlet;

	// 1 = click, 2 = close
	private int selectedButton = 1;

	private int width;
	private int height;
	private boolean active = true;

	private static int rotationLimit = 3;

	/**
	 * Constructor
	 */

	public FullScreenAd(MariaTheCowGirl midlet) {

		this.midlet = midlet;

	}

	/**
	 * Uses the size set by init, so init must run first or the request is sized 0 by 0.
	 */
	public final void loadAd() {
		if (currentAd == null || pendingAd == null) {

			adLoader = new AdLoader(midlet,ScreenConfig.appId, width, height,  this, "other",
					"false");
			adLoader.requestAds();
		}
	}

	public final void init(int width, int height) {
		this.height = height;
		this.width = width;
		try {
			clickIcon = ImageScaler.scale(Image.createImage("/res/FullAdIcon/click.png"), 50, 50);
			closeIcon = ImageScaler.scale(Image.createImage("/res/FullAdIcon/close.png"), 50, 50);
			clickIconPressed = ImageScaler.scale(Image.createImage("/res/FullAdIcon/click1.png"), 50, 50);
			closeIconPressed = ImageScaler.scale(Image.createImage("/res/FullAdIcon/close1.png"), 50, 50);
		} catch (Exception e) {
			System.out.println("Full Screen Ad Image Load Error " + e);
		}
		// Each init call starts one more refresh thread.
		new Thread(new AdRefreshLoop(this)).start();
	}

	public final void paintAd(final Graphics g) {

		// With height 320, an ad 200 tall and icons 50 tall, the ad spans y 60 to 260. The click
		// icon's top sits at 235 on the right edge, straddling the ad's bottom, and the close
		// icon's bottom sits at 85 on the left, straddling its top.
		g.drawImage(currentAd, width / 2, height / 2, Graphics.HCENTER
				| Graphics.VCENTER);

		if (selectedButton == 1) {
			g.drawImage(clickIcon, width, (height + currentAd.getHeight() - clickIcon.getHeight()) / 2,
					Graphics.RIGHT | Graphics.TOP);

			g.drawImage(closeIconPressed, 0, (height - currentAd.getHeight() + clickIcon.getHeight()) / 2,
					Graphics.LEFT | Graphics.BOTTOM);
		} else {

			g.drawImage(clickIconPressed, width, (height + currentAd.getHeight() - clickIcon.getHeight()) / 2,
					Graphics.RIGHT | Graphics.TOP);

			g.drawImage(closeIcon, 0, (height - currentAd.getHeight() + clickIcon.getHeight()) / 2,
					Graphics.LEFT | Graphics.BOTTOM);

		}
	}

	protected final void handleKey(final int keyCode) {

		if (active) {

			if (MariaCanvas.state == MariaCanvas.STATE_AD) {

				switch (keyCode) {
				case -5: // fire
					if (selectedButton == 1) {
						openClickUrl();
					} else {
						closeAd();
					}
					break;

				// There are only two buttons, so up and down both toggle between them.
				case -1: // up

					if (selectedButton == 1) {
						selectedButton = 2;
					} else {
						selectedButton = 1;
					}
					break;

				case -2: // down
					if (selectedButton == 1) {
						selectedButton = 2;
					} else {
						selectedButton = 1;
					}
					break;
				default:
					break;
				}

			} else {
				midlet.gameScreen.keyPressed(keyCode);
			}

		}

	}

	public final void handlePointer(final int x, final int y) {
		// Using the same numbers, the click area is the rightmost icon width between y 235 and
		// 260. The close area is the leftmost icon width between y 35 and 110.
		if (x < width && x > width - clickIcon.getWidth()
				&& y > (height + currentAd.getHeight() - clickIcon.getHeight()) / 2
				&& y < (height + currentAd.getHeight()) / 2) {
			openClickUrl();
		}
		 
		if (x < closeIconPressed.getWidth() && x > 0
				&& y > (height - currentAd.getHeight() - clickIcon.getHeight()) / 2
				&& y < (height - currentAd.getHeight()) / 2 + clickIcon.getHeight()) {
			closeAd();
		}
	}

	private void openClickUrl() {
		try {
			// Game state changes before the request; if the request throws, currentAd is kept
			// while the state stays changed.
			MariaCanvas.state = MariaCanvas.STATE_PLAY;
			MariaCanvas.inputLocked = true;
			MariaCanvas.gameActive = false;
			midlet.platformRequest(currentUrl);
			currentAd = null;
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void closeAd() {
		MariaCanvas.state = MariaCanvas.STATE_PLAY;
		MariaCanvas.gameActive = true;
		MariaCanvas.state = MariaCanvas.STATE_PLAY;
		currentAd = null;
	}

	public final void adsReceived(final Vector objects) {

		// A waiting pending ad is never overwritten, so ads received while one waits are dropped.
		if (pendingAd == null) {
			pendingAd = (Image) objects.elementAt(0);
			pendingUrl = (String) objects.elementAt(1);
		}

		if (pendingAd != null) {
			// Promotes only into an empty currentAd. For example, after closeAd the next delivery
			// shows the ad that was already waiting, not the newly delivered one.
			if (currentAd == null) {
				currentAd = FullScreenAd.pendingAd;
				currentUrl = pendingUrl;
				FullScreenAd.pendingAd = null;
				pendingUrl = "";

			}

		}

	}

	public final void adsReceivedError(
			final int errorCode) {

	}

}

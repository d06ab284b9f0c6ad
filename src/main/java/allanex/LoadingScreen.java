/*
 * Shows the ad screen used at startup and on exit: a cycling loading message until an ad image
 * arrives, then the ad with soft-key commands. start requests an ad sized to the canvas and starts
 * a 500 ms FrameTask timer. adsReceived or adsReceivedError then decide the outcome from the
 * initialAd flag that start set. In the startup case the user can click or skip back to the
 * current screen; in the exit case the user can click or exit the MIDlet. A missing ad or an error
 * goes straight to that same place.
 */
package allanex;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;

public final class LoadingScreen extends Canvas implements AdListener,
		CommandListener {

	private int width;
	private int height;
	private Timer refreshTimer;
	private Image loadedImage = null;
	private static AdLoader adLoader;
	private String adUrl;
	private Command clickCommand;
	private Command skipCommand;
	private Command exitCommand;
	private String[] loadingMessages = { "Loading Data.",
			"Loading Data..", "Loading Data...", };
	private Font font;

	boolean initialAd = true;
	MariaTheCowGirl midlet;
	int loadingTick;

	public final void sizeChanged(int w, int h) {
		height = h;
		width = w;

	}

	/**
	 * Nulling the field lets the next start create a fresh Timer, because a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	void stopTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	public LoadingScreen(MariaTheCowGirl midlet) {
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		loadingTick = 0;
		width = getWidth();
		height = getHeight();
		this.midlet = midlet;
	}

	public final void start(final boolean initialAd) {
		loadingTick = 0;
		width = getWidth();
		height = getHeight();
		this.initialAd = initialAd;

		adLoader = new AdLoader(midlet,ScreenConfig.appId, width, height, this, "other",
				"true");
		adLoader.requestAds();

		// Keeps repeated start calls from stacking timers.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new FrameTask(this), 500, 500);
		}
	}

	protected final void paint(final Graphics g) {
		// the light color scheme is never used on this platform
		if (false) {
			g.setColor(255, 255, 255);
		} else {

			g.setColor(0, 0, 0);
		}
		g.fillRect(0, 0, width, height);

		g.setFont(font);

		if (false) {
			g.setColor(0, 0, 0);
		} else {

			g.setColor(255, 255, 255);
		}

		if (loadedImage != null) {

			g.drawImage(loadedImage, width / 2, height / 2, Graphics.HCENTER
					| Graphics.VCENTER);
		} else {

			// loadingTick % 3 cycles the three messages; a tick of 4 shows the two-dot one.
			g.drawString(loadingMessages[loadingTick % 3], width / 2, height / 2,
					Graphics.HCENTER | Graphics.TOP);
		}

	}

	/**
	 * Element 0 of the vector is read as the ad image and element 1 as its link.
	 */
	public final void adsReceived(final Vector objects) { 
		loadedImage = (Image) objects.elementAt(0);
		adUrl = (String) objects.elementAt(1);

		if (loadedImage != null) {
			
			if (initialAd) {
				this.repaint();
				this.serviceRepaints();

				clickCommand = new Command("Click", Command.OK, 1);
				skipCommand = new Command("Skip", Command.CANCEL, 2);

				this.addCommand(clickCommand);
				this.addCommand(skipCommand);
				this.setCommandListener(this);
			} else {

				this.repaint();
				this.serviceRepaints();
 	

				// The earlier commands may never have been added, so removal failures are ignored
				// before Click and Exit are added.
				try {
					this.removeCommand(clickCommand);
					this.removeCommand(skipCommand);
				} catch (Exception ex) {
					// commands not set
				}

				clickCommand = new Command("Click", Command.OK, 1);
				exitCommand = new Command("Exit", Command.EXIT,  3);
				this.addCommand(clickCommand);
				this.addCommand(exitCommand);

				this.setCommandListener(this);
			}
			// The ad is now on screen, so the loading-message timer is no longer needed.
			stopTimer();
		} else {

			// Without an image the screen is skipped: startup goes back to the current screen and
			// exit quits.
			if (initialAd) {
				midlet.showCurrentScreen();
			} else {
				midlet.exit();
			}
			stopTimer();

		}

	}

	public final void adsReceivedError(
			final int errorCode) {
		if (initialAd) {
			midlet.showCurrentScreen();
		} else {
			midlet.exit();
		}
		stopTimer();

	}

	public final void commandAction(final Command com, final Displayable dis) {

		// Commands are matched by identity against the fields, so only the objects created most
		// recently respond.
		if (com == clickCommand) {
			try {
				midlet.platformRequest(adUrl);
			} catch (ConnectionNotFoundException ex) {
				System.out.println("Exception commandAction : "+ex);
			}
		}
		
		if (com == skipCommand) {
			midlet.showCurrentScreen();
		}
		
		if (com == exitCommand) {
			 midlet.exit();
		}
	}
	
	
}

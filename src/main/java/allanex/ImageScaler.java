package allanex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the title screen, shown after the loading screen; it also scales the game's images
public final class ImageScaler extends Canvas {

	// back button drawn in the bottom-right corner of the help screens and the game
	public static Image cornerButton;

	private MariaTheCowGirl midlet;
	private Image titleImage;

	public ImageScaler(MariaTheCowGirl midlet) {
		// Full screen, so the title image covers the whole display.
		setFullScreenMode(true);
		this.midlet = midlet;
		try {
			titleImage = scale(Image.createImage("/res/title.png"),
					ScreenConfig.designWidth, ScreenConfig.designHeight);
			// cornerButton is static and is only set here, so this constructor has to run before
			// any screen draws or tests it.
			cornerButton = Image.createImage("/res/back.png");
		} catch (Exception e) {
			System.out.println("Exception in loading title " + e);
		}
	}

	protected final void paint(Graphics g) {
		g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected final void keyPressed(int keyCode) {
		midlet.showMenuScreen();
	}

	protected final void pointerPressed(int x, int y) {
		midlet.showMenuScreen();
	}

	// nearest-neighbour resize, keeping the alpha channel
	public static Image scale(Image source, int width, int height) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Integer division picks the lower source pixel: with 2 source columns scaled to 30, x
			// 14 maps to 14*2/30 = 0 and x 15 maps to 1.
			int sourceRow = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
}

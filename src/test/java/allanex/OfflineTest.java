/*
 * Runs the game with the emulator's network connections disallowed, so the ad and user agent
 * requests fail. It checks that the loading screen still moves on and the menu keeps its default
 * banner and URL. It also checks that submitting still answers with a message, whether or not
 * Maria is dressed.
 */
package allanex;

import static allanex.Emulator.current;
import static allanex.Emulator.paint;
import static allanex.Emulator.waitFor;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.http.Connection;

import unnamed.PlayerSprite;

/** The game with no network: every screen goes on with its default. */
public class OfflineTest {

    @BeforeClass
    public static void startGame() throws Exception {
        // Set before start, so the MIDlet's first requests already fail.
        Connection.setAllowNetworkConnection(false);
        Emulator.start("allanex.MariaTheCowGirl");
    }

    @Test
    public void loadingScreenGoesOnAfterItsTimerAndTheMenuKeepsItsBanners() throws Exception {
        // the user agent look-up gets no answer and goes on to the network's registration page
        waitFor(() -> Emulator.openedUrls.contains(
                "http://api.adnetwork.example/Advertisement/1.1/SetUserAgent?model=MicroEmulator"));
        // The loading screen reaches the title only after its timer, so this wait allows 30
        // seconds.
        waitFor(() -> current() instanceof ImageScaler, 30000);
        MariaTheCowGirl.instance.showMenuScreen();
        waitFor(() -> current() instanceof MenuScreen);
        MenuScreen menu = (MenuScreen) current();
        // With no served ad, the top banner is still the menu's default image.
        assertSame(menu.defaultAdImage, MenuScreen.topAdImage);
        menu.pointerPressed(120, 10);
        waitFor(() -> Emulator.openedUrls.contains("http://www.studio.example/"));
    }

    @Test
    public void submitAsksToDressMariaOrCongratulates() throws Exception {
        MariaTheCowGirl.instance.startGame();
        waitFor(() -> current() instanceof MariaCanvas);
        MariaCanvas canvas = (MariaCanvas) current();
        waitFor(() -> {
            // Presses made before the game takes input are lost, so 9 is pressed until the
            // undressed prompt appears.
            canvas.keyPressed(Canvas.KEY_NUM9);
            return paint(canvas).texts.contains("Please dress up Maria.");
        });

        MariaTheCowGirl.instance.startGame();
        waitFor(() -> {
            // Dresses Maria before the second submit.
            canvas.keyPressed(Canvas.KEY_NUM6);
            return PlayerSprite.sprite.getFrame() != 0;
        });
        int images = paint(canvas).images.size();
        canvas.keyPressed(Canvas.KEY_NUM9);
        assertEquals(images + 1, paint(canvas).images.size()); // the level-clear image
        // The congratulation text follows the image, so the test waits for it.
        waitFor(() -> paint(canvas).texts.contains("Congrats! Maria is ready."));
    }
}

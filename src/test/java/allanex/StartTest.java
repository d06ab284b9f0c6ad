/*
 * Runs the game MIDlet in the emulator against the local ad server. It waits for the loading
 * screen to paint an image as wide as itself, then clicks the ad and checks that a click URL was
 * opened. After skipping, it waits for the ImageScaler screen. Last, it checks that the device
 * user agent was requested by model and saved under deviceuseragent.
 */
package allanex;

import static allanex.Emulator.current;
import static allanex.Emulator.waitFor;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import allanex.Emulator.Screen;
import unnamed.PreferenceStore;

public class StartTest {

    @Test
    public void loadingScreenShowsTheInterstitialThenGoesOnToTheTitle() throws Exception {
        Emulator.startAdServer();
        Emulator.start("allanex.MariaTheCowGirl");
        waitFor(() -> current() instanceof LoadingScreen);
        LoadingScreen loading = (LoadingScreen) current();
        Screen screen = new Screen();
        // Repaints into the same Screen until the loading screen draws something, since it may
        // have nothing to draw at first; clearing before each pass keeps images from an earlier
        // pass out of the check.
        waitFor(() -> {
            screen.images.clear();
            loading.paint(screen);
            return !screen.images.isEmpty();
        });
        assertEquals(loading.getWidth(), screen.images.get(0).getWidth()); // as wide as asked

        Emulator.command("Click");
        waitFor(() -> !Emulator.openedUrls.isEmpty());
        assertTrue(Emulator.openedUrls.get(0).startsWith("http://api.adnetwork.example/Advertisement/1.1/Click?ad="));
        Emulator.command("Skip");
        waitFor(() -> current() instanceof ImageScaler);

        // the first start keeps the device's user agent
        waitFor(() -> !PreferenceStore.load("deviceuseragent").isEmpty());
        // adLog holds the ad server's logged request lines, so this checks that the user agent was
        // requested with the emulator's model name.
        List<String> log = Emulator.adLog;
        assertTrue(log.contains("GET GetUserAgent model=MicroEmulator"));
        assertEquals("MicroEmulator/1.0 Profile/MIDP-2.0 Configuration/CLDC-1.1", PreferenceStore.load("deviceuseragent"));
    }
}

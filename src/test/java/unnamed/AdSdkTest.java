/*
 * Tests the ad SDK through its example MIDlet, run in the emulator against the local ad server.
 * The class setup starts both once and waits until the device user agent is stored, and each test
 * then works on the shared example instance. The tests cover the form filled by Get New Ads and
 * the ad click, the form AdLoader posts and what it hands its listener, how the user agent is
 * fetched and reused, the case of an unreachable network, and PreferenceStore.
 */
package unnamed;

import static allanex.Emulator.waitFor;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import allanex.Emulator;
import src.com.moonglabs.MoonglabsAdsTest;

/** The ad SDK and its example MIDlet, with the stand-in ad network. */
public class AdSdkTest {
    /**
     * The user agent as it appears, percent-encoded, in the logged POST body; RAW_USER_AGENT is
     * the same text as stored and as sent in the User-Agent header.
     */
    private static final String USER_AGENT = "MicroEmulator%2F1.0%20Profile%2FMIDP%2D2.0%20Configuration%2FCLDC%2D1.1";
    private static final String RAW_USER_AGENT = "MicroEmulator/1.0 Profile/MIDP-2.0 Configuration/CLDC-1.1";
    /**
     * Set once in startExample and shared by all tests.
     */
    private static MoonglabsAdsTest example;

    @BeforeClass
    public static void startExample() throws Exception {
        Emulator.startAdServer();
        Emulator.start("src.com.moonglabs.MoonglabsAdsTest");
        example = (MoonglabsAdsTest) MIDletBridge.getCurrentMIDlet();
        // Blocks until the first-start user agent fetch has stored its result, so tests that read
        // or reset it begin from a known value.
        waitFor(() -> PreferenceStore.load("deviceuseragent").equals(RAW_USER_AGENT));
    }

    /** Keeps what the AdLoader hands its listener. */
    private static final class Answers implements AdListener {
        /**
         * One entry per adsReceived call, in arrival order; the offline test expects an empty
         * Vector here when the network cannot be reached.
         */
        final Vector<Vector> ads = new Vector<Vector>();

        public void adsReceived(Vector received) {
            ads.add(received);
        }

        /**
         * Error codes are not recorded, so only adsReceived calls show up in ads.
         */
        public void adsReceivedError(int errorCode) {
        }
    }

    @Test
    public void getNewAdsShowsTheAdAndClickOpensItsUrl() throws Exception {
        waitFor(() -> Emulator.current() == example.form);
        Emulator.command("Get New Ads");
        // Three items are expected once the ad has loaded: an ImageItem first and, at index 2, a
        // StringItem reporting the image size.
        waitFor(() -> example.form.size() == 3);
        assertTrue(example.form.get(0) instanceof ImageItem);
        assertEquals("image size 50", ((StringItem) example.form.get(2)).getText());
        Emulator.command("Click");
        waitFor(() -> !Emulator.openedUrls.isEmpty());
        assertTrue(Emulator.openedUrls.get(0).startsWith("http://api.adnetwork.example/Advertisement/1.1/Click?ad="));
        Emulator.command("exit");
        // After exit, the current screen is a List rather than the example's form.
        waitFor(() -> Emulator.current() instanceof List); // the host's launcher is back
    }

    @Test
    public void adRequestIsPostedAndTheListenerGetsImageUrlBeaconAndText() throws Exception {
        Answers answers = new Answers();
        // Arguments as used here: app id, banner width 120 and height 60, the listener, then the
        // AppStore and wrapper values that appear in the posted form.
        new AdLoader(example, "test-app", 120, 60, answers, "other", "false").requestAds();
        waitFor(() -> !answers.ads.isEmpty());
        Vector ad = answers.ads.get(0);
        assertEquals(120, ((Image) ad.elementAt(0)).getWidth());
        // The id is taken from the click URL at index 1 by dropping everything up to "ad=", so a
        // URL ending "Click?ad=7" gives "7"; the image at 0, the beacon URL at 2 and the text at 3
        // must carry the same id.
        String id = ((String) ad.elementAt(1)).replaceAll(".*ad=", "");
        assertEquals("http://api.adnetwork.example/Advertisement/1.1/Beacon?ad=" + id, ad.elementAt(2));
        assertEquals("Ad " + id + " for test-app", ad.elementAt(3));
        // The POST body is logged as received, so the user agent appears in its percent-encoded
        // form.
        assertTrue(Emulator.adLog.contains("POST GetAds aid=test-app&width=120&height=60&ua=" + USER_AGENT
                + "&AppStore=other&wrapper=false"));
        // The beacon request may be logged only after the ads reach the listener, so the test
        // waits for it rather than asserting at once.
        waitFor(() -> Emulator.adLog.contains("GET Beacon ad=" + id));
    }

    @Test
    public void userAgentIsAskedOnceThenReadFromTheStore() throws Exception {
        // as at a later launch, the user agent is not known yet
        AdLoader.userAgent = "";
        // rawUserAgent is private, so it is cleared through reflection, alongside the public
        // userAgent.
        Field rawUserAgent = AdLoader.class.getDeclaredField("rawUserAgent");
        rawUserAgent.setAccessible(true);
        rawUserAgent.set(null, "");
        Answers answers = new Answers();
        AdLoader adLoader = new AdLoader(example, "test-app", 240, 320, answers, "other", "false");
        AdLoader.fetchUserAgent(adLoader);
        assertEquals(USER_AGENT, AdLoader.userAgent);
        // Counts the GetUserAgent requests across the whole log, which must come to exactly one.
        assertEquals(1, Emulator.adLog.stream().filter(line -> line.startsWith("GET GetUserAgent")).count());

        // the ad's image is asked for with the device's user agent
        adLoader.requestAds();
        waitFor(() -> !answers.ads.isEmpty());
        String id = ((String) answers.ads.get(0).elementAt(1)).replaceAll(".*ad=", "");
        String image = "GET Image ad=" + id + "&width=240";
        // The server logs the User-Agent header on the line after each request, so the test waits
        // until that following line exists and then checks that it holds the raw, unencoded agent.
        waitFor(() -> Emulator.adLog.indexOf(image) >= 0 && Emulator.adLog.indexOf(image) + 1 < Emulator.adLog.size());
        assertEquals("User-Agent " + RAW_USER_AGENT, Emulator.adLog.get(Emulator.adLog.indexOf(image) + 1));
    }

    @Test
    public void listenersAreAnsweredWhenTheNetworkIsUnreachable() throws Exception {
        // startOffline changes http.proxyPort, so the old value is kept here and restored in
        // finally for the tests that follow.
        String port = System.getProperty("http.proxyPort");
        Emulator.startOffline();
        try {
            Answers answers = new Answers();
            new AdLoader(example, "test-app", 240, 320, answers, "other", "false").requestAds();
            waitFor(() -> !answers.ads.isEmpty());
            // An unreachable network still gives exactly one adsReceived call, with an empty
            // Vector.
            assertTrue(answers.ads.get(0).isEmpty());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void preferenceStoreGivesEmptyBeforeASaveAndTheLastValueAfter() {
        // A key that was never saved loads as the empty string, not null.
        assertEquals("", PreferenceStore.load("never-saved"));
        PreferenceStore.save("saved-twice", "first");
        PreferenceStore.save("saved-twice", "second");
        assertEquals("second", PreferenceStore.load("saved-twice"));
    }
}

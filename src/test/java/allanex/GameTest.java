/*
 * Drives the game in the headless emulator with the local ad server running. Each test reaches its
 * screen through the shared MIDlet and presses keys or taps as the device would. It then checks
 * what Emulator.paint recorded, the URLs the MIDlet asked to open, or static state such as the
 * sprite frame and MariaCanvas.state. All tests share one MIDlet and its static fields, so helpers
 * such as menu and play first bring the screen back to a known state. The last three tests call
 * TextRenderer, HelpScreen.wrapText and ImageScaler.scale directly.
 */
package allanex;

import static allanex.Emulator.current;
import static allanex.Emulator.paint;
import static allanex.Emulator.openedUrls;
import static allanex.Emulator.waitFor;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import allanex.Emulator.Screen;
import unnamed.PlayerSprite;

/** Maria the CowGirl in the emulator, with the stand-in ad network serving its ads. */
public class GameTest {
    /**
     * Served ads link through this click prefix, so a URL starting with it shows the ad came from
     * the ad server and not from the default banner.
     */
    private static final String AD_CLICK = "http://api.adnetwork.example/Advertisement/1.1/Click?ad=";
    private static MariaTheCowGirl midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.startAdServer();
        Emulator.start("allanex.MariaTheCowGirl");
        midlet = MariaTheCowGirl.instance;
        // Waits for the first served ad, so tests that open the top banner check a served URL.
        waitFor(() -> MenuScreen.topAdUrl.startsWith(AD_CLICK));
    }

    private static MenuScreen menu() throws Exception {
        midlet.showMenuScreen();
        waitFor(() -> current() instanceof MenuScreen);
        MenuScreen menu = (MenuScreen) current();
        // Forces the item list even if an earlier test left a help, disclaimer or about page open,
        // since the screens are shared across tests.
        menu.state = menu.menuState;
        return menu;
    }

    // items 1 (Start) to 5 (Exit) stand 50 high, 5 apart, from y 65 on a 400 high screen
    private static void tapItem(MenuScreen menu, int item) {
        // Aims at an item's middle: item 3 gives 65 + 110 + 25 = 200, inside its 175 to 225 band.
        menu.pointerPressed(120, 65 + (item - 1) * 55 + 25);
    }

    private static void tap(MenuScreen menu, int x, int y) {
        // Sub-screens act on release, so the helper sends both halves of a tap.
        menu.pointerPressed(x, y);
        menu.pointerReleased(x, y);
    }

    private static void tap(MariaCanvas canvas, int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    /** Starts a game from the menu and waits till the ready sign is gone, with Maria undressed. */
    private static MariaCanvas play() throws Exception {
        tapItem(menu(), 1);
        waitFor(() -> current() instanceof MariaCanvas);
        MariaCanvas canvas = (MariaCanvas) current();
        waitFor(() -> {
            // Presses do not take while the ready sign shows, so the loop keeps pressing 6 until a
            // clothes frame appears.
            canvas.keyPressed(Canvas.KEY_NUM6);
            return PlayerSprite.sprite.getFrame() != 0;
        });
        // Key 7 takes Maria back to frame 0, the undressed state the tests start from.
        canvas.keyPressed(Canvas.KEY_NUM7);
        return canvas;
    }

    private static void assertOpened(String url) throws Exception {
        // Polls, since openedUrls is filled by the emulator's message listener rather than by the
        // test.
        waitFor(() -> openedUrls.contains(url));
    }

    private static List<int[]> regionsOfWidth(Screen screen, int width) {
        List<int[]> found = new ArrayList<int[]>();
        for (int[] region : screen.regions) {
            // region[0] is the sheet width that Screen.drawRegion recorded, so matching it singles
            // out the frames of one sprite sheet among all the frames drawn.
            if (region[0] == width) {
                found.add(region);
            }
        }
        return found;
    }

    @Test
    public void titleGoesOnToTheMenuOnAKeyOrATap() throws Exception {
        // ScreenNo 0 makes showCurrentScreen bring the title screen up again, once for the key and
        // once for the tap.
        MariaTheCowGirl.ScreenNo = 0;
        midlet.showCurrentScreen();
        waitFor(() -> current() instanceof ImageScaler);
        ((ImageScaler) current()).keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> current() instanceof MenuScreen);

        MariaTheCowGirl.ScreenNo = 0;
        midlet.showCurrentScreen();
        waitFor(() -> current() instanceof ImageScaler);
        ((ImageScaler) current()).pointerPressed(100, 100);
        waitFor(() -> current() instanceof MenuScreen);
    }

    @Test
    public void menuItemsAndBannersAnswerKeysAndTaps() throws Exception {
        MenuScreen menu = menu();
        Screen screen = Emulator.paint(menu);
        assertTrue(screen.texts.containsAll(Arrays.asList("Start", "Disclaimer", "Help", "About", "Exit")));
        assertTrue(screen.images.contains(MenuScreen.topAdImage));
        // The banner is scaled to the full 240 pixel width of the emulated screen.
        assertEquals(240, MenuScreen.topAdImage.getWidth());

        String topUrl = MenuScreen.topAdUrl;
        // On the menu a press alone opens the banner; y 10 lies in the top ad band.
        menu.pointerPressed(120, 10);
        assertOpened(topUrl);
        String bottomUrl = MenuScreen.bottomAdUrl;
        openedUrls.clear();
        menu.keyPressed(-1); // from the top banner up to the bottom one
        menu.keyPressed(-5);
        assertOpened(bottomUrl);
        menu.keyPressed(-2); // round to the top banner
        menu.keyPressed(-2); // Start
        menu.keyPressed(-5);
        waitFor(() -> current() instanceof MariaCanvas);
    }

    @Test
    public void helpShowsItsTextAndGoesBack() throws Exception {
        MenuScreen menu = menu();
        tapItem(menu, 3);
        List<String> texts = Emulator.paint(menu).texts;
        // The first wrapped line of the help text and one of its numbered steps.
        assertEquals("How to use application:", texts.get(0));
        assertTrue(texts.contains("1. Select Start to begin the game."));
        openedUrls.clear();
        // Fire on the help page opens the top ad; -7 then returns to the item list.
        menu.keyPressed(-5);
        assertOpened(MenuScreen.topAdUrl);
        menu.keyPressed(-7);
        assertEquals(menu.menuState, menu.state);

        tapItem(menu, 3);
        tap(menu, 235, 395); // the corner button
        assertEquals(menu.menuState, menu.state);
    }

    @Test
    public void disclaimerShowsItsTextAndButton() throws Exception {
        MenuScreen menu = menu();
        tapItem(menu, 2);
        List<String> texts = Emulator.paint(menu).texts;
        // The text begins "Disclaimer : !", and wrapText glues the lone colon onto the word before
        // it, giving "Disclaimer:".
        assertEquals("Disclaimer:", texts.get(0));
        assertTrue(texts.contains("OK"));
        openedUrls.clear();
        tap(menu, 120, 10); // the top ad
        assertOpened(MenuScreen.topAdUrl);
        // The tap left the top ad selected, so one step down, (0 + 1) % 3, lands on the OK button,
        // and fire returns to the menu.
        menu.keyPressed(-2); // down to the button
        menu.keyPressed(-5);
        assertEquals(menu.menuState, menu.state);

        tapItem(menu, 2);
        tap(menu, 120, 320); // the button, above the bottom ad
        assertEquals(menu.menuState, menu.state);
        tapItem(menu, 2);
        tap(menu, 235, 395);
        assertEquals(menu.menuState, menu.state);
        tapItem(menu, 2);
        menu.keyPressed(-7);
        assertEquals(menu.menuState, menu.state);
    }

    @Test
    public void aboutShowsTheGameAndGoesBack() throws Exception {
        MenuScreen menu = menu();
        tapItem(menu, 4);
        List<String> texts = Emulator.paint(menu).texts;
        // The split title word and version number join again across the gaps placed in the about
        // text.
        assertTrue(texts.containsAll(Arrays.asList("Maria the CowGirl", "Version 1.0.0", "Made by Allanex.")));
        menu.keyPressed(-7);
        assertEquals(menu.menuState, menu.state);
        tapItem(menu, 4);
        tap(menu, 235, 395);
        assertEquals(menu.menuState, menu.state);
    }

    @Test
    public void clothesKeysAndTapsDressMariaAndResetUndresses() throws Exception {
        MariaCanvas canvas = play(); // the first clothes are selected
        // Keys 6 and 4 step the frame forward and back, first to 2 and then to 1.
        canvas.keyPressed(Canvas.KEY_NUM6);
        assertEquals(2, PlayerSprite.sprite.getFrame());
        canvas.keyPressed(Canvas.KEY_NUM4);
        assertEquals(1, PlayerSprite.sprite.getFrame());

        List<int[]> clothes = regionsOfWidth(paint(canvas), 60); // two 30 wide frames a button
        assertEquals(6, clothes.size());
        // The first button is drawn from the sheet's frame at x 0 and the second from the frame at
        // x 30.
        assertEquals(0, clothes.get(0)[1]);
        assertEquals(30, clothes.get(1)[1]);
        int[] last = clothes.get(5);
        // A tap 10 pixels inside the last button's drawn corner picks the last clothes, frame 6.
        tap(canvas, last[2] + 10, last[3] + 10);
        assertEquals(6, PlayerSprite.sprite.getFrame());

        // Key 7 undresses Maria again, and -7 leaves the game for the menu.
        canvas.keyPressed(Canvas.KEY_NUM7);
        assertEquals(0, PlayerSprite.sprite.getFrame());
        canvas.keyPressed(-7);
        waitFor(() -> current() instanceof MenuScreen);
    }

    // the pause sign: the one frame drawn in the middle of the screen
    private static int[] centred(Screen screen) {
        for (int[] region : screen.regions) {
            // With top-left drawing a frame's centre is x plus half its sheet width, so a 200 wide
            // sheet drawn at x 20 centres on 120, the middle of the 240 wide screen.
            if (region[2] + region[0] / 2 == 120) {
                return region;
            }
        }
        return null;
    }

    @Test
    public void starPausesUntilPoundOrATapOnThePauseSign() throws Exception {
        MariaCanvas canvas = play();
        // No centred frame shows while playing; after star the pause sign is drawn, and sign keeps
        // its place for the later tap.
        assertNull(centred(paint(canvas)));
        canvas.keyPressed(Canvas.KEY_STAR);
        int[] sign = centred(paint(canvas));
        // While paused, key 6 leaves Maria at frame 0; after pound the same key dresses her,
        // giving frame 2.
        canvas.keyPressed(Canvas.KEY_NUM6);
        assertEquals(0, PlayerSprite.sprite.getFrame());
        canvas.keyPressed(Canvas.KEY_POUND);
        canvas.keyPressed(Canvas.KEY_NUM6);
        assertEquals(2, PlayerSprite.sprite.getFrame());

        canvas.keyPressed(Canvas.KEY_STAR);
        // A tap 5 pixels below the sign's top resumes the game and clears inputLocked.
        tap(canvas, 120, sign[3] + 5);
        assertFalse(MariaCanvas.inputLocked);

        openedUrls.clear();
        canvas.keyPressed(-1); // up to the top ad row
        // Focus on the ad row sets inputLocked, so fire goes to the ad rather than the game.
        assertTrue(MariaCanvas.inputLocked);
        canvas.keyPressed(-5);
        assertOpened(MenuScreen.topAdUrl);
    }

    @Test
    public void leftSoftKeyAndTheSoundIconToggleTheMusic() throws Exception {
        // Sound starts on, and the setting is kept as the string "true".
        assertEquals("true", MariaTheCowGirl.isSoundOn);
        MariaCanvas canvas = play();
        // The icon sheet is 52 wide and its frame at x 0 shows sound on; the left soft key -6
        // moves it to x 26, and a tap on the icon moves it back.
        int[] icon = regionsOfWidth(paint(canvas), 52).get(0); // two 26 wide frames
        assertEquals(0, icon[1]);
        canvas.keyPressed(-6);
        assertEquals(26, regionsOfWidth(paint(canvas), 52).get(0)[1]);
        tap(canvas, icon[2] + 5, icon[3] + 5);
        assertEquals(0, regionsOfWidth(paint(canvas), 52).get(0)[1]);
    }

    private static MariaCanvas submitDressed() throws Exception {
        // The full-screen ad must be loaded first, and this wait allows 20 seconds. Key 6 dresses
        // Maria, 9 submits, and the canvas then switches to STATE_AD and draws that ad image.
        waitFor(() -> FullScreenAd.currentAd != null, 20000);
        MariaCanvas canvas = play();
        canvas.keyPressed(Canvas.KEY_NUM6);
        canvas.keyPressed(Canvas.KEY_NUM9);
        waitFor(() -> MariaCanvas.state == MariaCanvas.STATE_AD);
        assertTrue(paint(canvas).images.contains(FullScreenAd.currentAd));
        return canvas;
    }

    @Test
    public void fullScreenAdAfterASubmitClicksAndCloses() throws Exception {
        MariaCanvas canvas = submitDressed();
        openedUrls.clear();
        canvas.keyPressed(-5); // Click is selected first
        waitFor(() -> !openedUrls.isEmpty());
        assertTrue(openedUrls.get(0).startsWith(AD_CLICK));
        // After the click the game goes back to play.
        assertEquals(MariaCanvas.STATE_PLAY, MariaCanvas.state);

        canvas = submitDressed();
        tap(canvas, 25, 200); // the close icon, left of the ad
        assertEquals(MariaCanvas.STATE_PLAY, MariaCanvas.state);
        assertTrue(MariaCanvas.gameActive);
        // Closing clears currentAd, so the next submitDressed waits for it to be set again.
        assertNull(FullScreenAd.currentAd);
    }

    @Test
    public void otherScreenSizesShowTheOrientationMessage() throws Exception {
        MenuScreen menu = menu();
        // A 400 by 240 screen shows the orientation message on the menu, and turning back to 240
        // by 400 brings the items back.
        menu.sizeChanged(400, 240);
        assertTrue(Emulator.paint(menu).texts.contains("screen orientation change"));
        menu.sizeChanged(240, 400);
        assertTrue(Emulator.paint(menu).texts.contains("Start"));

        MariaCanvas canvas = play();
        // On the canvas a 240 by 320 screen gets a message, which goes away once the 400 high size
        // returns.
        canvas.sizeChanged(240, 320);
        assertTrue(paint(canvas).texts.contains("is not supported"));
        canvas.sizeChanged(240, 400);
        assertFalse(paint(canvas).texts.contains("is not supported"));
    }

    @Test
    public void textRendererDrawsOneFontFrameACharacter() {
        Screen screen = new Screen();
        // Four 6 pixel characters span 24, and the first lands at 108, 12 left of the given 120.
        // Each frame comes from a 576 wide font sheet, so 96 frames of 6: A at frame 0, b at 27,
        // space at 84 and 1 at 86.
        new TextRenderer().drawText(screen, "Ab 1", 120, 100, 0, 0);
        int[][] expected = {{0, 108}, {27 * 6, 114}, {84 * 6, 120}, {86 * 6, 126}};
        assertEquals(4, screen.regions.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(576, screen.regions.get(i)[0]);
            assertEquals(expected[i][0], screen.regions.get(i)[1]);
            assertEquals(expected[i][1], screen.regions.get(i)[2]);
        }
    }

    @Test
    public void wrapTextBreaksAtTheWidthAndAtTheMarker() {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Exactly two words and a space fit, so the third word wraps.
        int width = 2 * font.stringWidth("abc") + font.stringWidth(" ");
        assertArrayEquals(new String[] {"abc abc", "abc"}, HelpScreen.wrapText("abc abc abc", font, width));
        // the word before " !" is glued to the one before it, so texts split that word
        assertArrayEquals(new String[] {"one two", "three"}, HelpScreen.wrapText("one tw o ! three", font, 1000));
    }

    @Test
    public void scaleResizesKeepingEachPartsColour() {
        Image source = Image.createRGBImage(new int[] {0xFFFF0000, 0xFF0000FF}, 2, 1, true);
        // Column x reads source column x * 2 / 30, so 14 gives 0, the red pixel, and 15 and 29
        // give 1, the blue one; every row reads the single source row.
        Image scaled = ImageScaler.scale(source, 30, 7);
        assertEquals(30, scaled.getWidth());
        assertEquals(7, scaled.getHeight());
        int[] pixels = new int[30 * 7];
        scaled.getRGB(pixels, 0, 30, 0, 0, 30, 7);
        assertEquals(0xFFFF0000, pixels[14]);
        assertEquals(0xFF0000FF, pixels[15]);
        assertEquals(0xFF0000FF, pixels[6 * 30 + 29]);
    }
}

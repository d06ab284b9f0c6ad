/*
 * Paints the About text and holds two static helpers that DisclaimerScreen also calls. paintText
 * lays out wrapped text under the top ad, with the yellow ad-bar lines and the corner back button.
 * openAd asks the MIDlet to open a URL. Keys and taps either return to the menu by setting
 * menuScreen.state to menuState or open the top ad.
 */
package allanex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// the About screen, shown and handled as HelpScreen shows the help text
final class HelpScreen2 {
    /**
     * HelpScreen.wrapText measures with this same font, so the wrapped lines fit the width they
     * are drawn at.
     */
    private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // HelpScreen.wrapText glues the word before " !" to the one before it, so that word is split here
    private String aboutText = "About : !Maria the CowGir " +
            "l ! Version 1.0. " +
            "0 ! Made by Allane " +
            "x. ! Dress up Maria for the rodeo.";

    private MenuScreen menuScreen;
    int screenHeight;

    HelpScreen2(MenuScreen menuScreen) {
        this.menuScreen = menuScreen;
        this.screenHeight = menuScreen.screenHeight;
    }

    final void paint(Graphics g) {
        paintText(g, menuScreen, aboutText);
    }

    // the text below the top ad, the ad bar lines and the corner button, as HelpScreen draws them
    static void paintText(Graphics g, MenuScreen menuScreen, String text) {
        int screenWidth = menuScreen.screenWidth;
        int screenHeight = menuScreen.screenHeight;
        String[] wrappedLines = HelpScreen.wrapText(text, font, screenWidth);
        // Text starts 5 pixels below the top ad image and each line moves down one font height.
        int textY = MenuScreen.topAdImage.getHeight() + 5;
        g.setColor(255, 255, 255);
        g.setFont(font);
        for (int i = 0; i < wrappedLines.length; i++) {
            g.drawString(wrappedLines[i], 2, textY, 0);
            textY += font.getHeight();
        }
        g.setColor(246, 234, 46);
        // Two 2 pixel bars: one just below the top ad band, the other ending where the bottom ad
        // band begins.
        g.fillRect(0, MenuScreen.adMargin, screenWidth, 2);
        g.fillRect(0, screenHeight - 2 - MenuScreen.adMargin, screenWidth, 2);
        g.drawImage(ImageScaler.cornerButton, screenWidth - ImageScaler.cornerButton.getWidth(),
                screenHeight - ImageScaler.cornerButton.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    final void handleKey(int key) {
        switch (key) {
            case -5:
                // Fire always opens the top ad, since this screen keeps no selection; keys other
                // than -5 and -7 are ignored.
                openAd(menuScreen, MenuScreen.topAdUrl);
                break;
            case -7:
                menuScreen.state = menuScreen.menuState;
                break;
        }
    }

    static void openAd(MenuScreen menuScreen, String url) {
        try {
            // Any exception from the request is printed and dropped, so a failed open leaves the
            // screen as it was.
            menuScreen.midlet.platformRequest(url);
        } catch (Exception e) {
            System.out.println("Add");
        }
    }

    final void handlePointer(int x, int y) {
        if (x > menuScreen.screenWidth - ImageScaler.cornerButton.getWidth()
                && y > screenHeight - ImageScaler.cornerButton.getHeight()) {
            menuScreen.state = menuScreen.menuState;
        } else if (y < MenuScreen.adMargin || y > screenHeight - MenuScreen.adMargin) {
            // A tap in either ad band opens the top ad through the fire path.
            handleKey(-5);
        }
    }
}

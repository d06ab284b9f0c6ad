package allanex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// the About screen, shown and handled as HelpScreen shows the help text
final class HelpScreen2 {
    private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // HelpScreen.wrapText glues the word before " !" to the one before it, so that word is split here
    private String aboutText = "About : !Maria the CowGir " +
            "l ! Version 1.0. " +
            "0 ! Made by Allane " +
            "x. ! Dress up Maria for the rodeo.";

    private MenuScreen dressScreen;
    int screenHeight;

    HelpScreen2(MenuScreen dressScreen) {
        this.dressScreen = dressScreen;
        this.screenHeight = dressScreen.screenHeight;
    }

    final void paint(Graphics g) {
        paintText(g, dressScreen, aboutText);
    }

    // the text below the top ad, the ad bar lines and the corner button, as HelpScreen draws them
    static void paintText(Graphics g, MenuScreen dressScreen, String text) {
        int screenWidth = dressScreen.screenWidth;
        int screenHeight = dressScreen.screenHeight;
        String[] wrappedLines = HelpScreen.wrapText(text, font, screenWidth);
        int textY = MenuScreen.topAdImage.getHeight() + 5;
        g.setColor(255, 255, 255);
        g.setFont(font);
        for (int i = 0; i < wrappedLines.length; i++) {
            g.drawString(wrappedLines[i], 2, textY, 0);
            textY += font.getHeight();
        }
        g.setColor(246, 234, 46);
        g.fillRect(0, MenuScreen.adMargin, screenWidth, 2);
        g.fillRect(0, screenHeight - 2 - MenuScreen.adMargin, screenWidth, 2);
        g.drawImage(ImageScaler.cornerButton, screenWidth - ImageScaler.cornerButton.getWidth(),
                screenHeight - ImageScaler.cornerButton.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    final void handleKey(int key) {
        switch (key) {
            case -5:
                openAd(dressScreen, MenuScreen.topAdUrl);
                break;
            case -7:
                dressScreen.state = dressScreen.menuState;
                break;
        }
    }

    static void openAd(MenuScreen dressScreen, String url) {
        try {
            dressScreen.midlet.platformRequest(url);
        } catch (Exception e) {
            System.out.println("Add");
        }
    }

    final void handlePointer(int x, int y) {
        if (x > dressScreen.screenWidth - ImageScaler.cornerButton.getWidth()
                && y > screenHeight - ImageScaler.cornerButton.getHeight()) {
            dressScreen.state = dressScreen.menuState;
        } else if (y < MenuScreen.adMargin || y > screenHeight - MenuScreen.adMargin) {
            handleKey(-5);
        }
    }
}

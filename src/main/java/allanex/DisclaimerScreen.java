/*
 * Draws the disclaimer through HelpScreen2.paintText and adds an OK button just above the bottom
 * ad band. Whichever of the top ad, the button or the bottom ad is selected gets a highlight. Up
 * and down keys move selectedButton round those three. Fire either returns to the menu by setting
 * menuScreen.state to menuState or opens the selected ad through HelpScreen2.openAd. Taps reuse
 * the fire path, so they act on what selectedButton holds.
 */
package allanex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the disclaimer text, with its button above the bottom ad
final class DisclaimerScreen {
    // HelpScreen.wrapText glues the word before " !" to the one before it, so that word is split here
    private String disclaimerText = "Disclaimer : !This game is made for fun onl " +
            "y. ! The ads are served by an ad network and open in the brows " +
            "er. ! Network charges may apply.";

    private MenuScreen menuScreen;
    private int screenWidth;
    int screenHeight;
    Image buttonImage;
    private Image selectedButtonImage;
    // 0 the top ad, 1 the button, 2 the bottom ad
    int selectedButton = 1;

    DisclaimerScreen(MenuScreen menuScreen) {
        this.menuScreen = menuScreen;
        this.screenHeight = menuScreen.screenHeight;
        this.screenWidth = menuScreen.screenWidth;
        try {
            // Both images are scaled to half the width and a tenth of the height, 120 by 40 on a
            // 240 by 400 screen; if loading fails the message is printed and the images stay null.
            buttonImage = ImageScaler.scale(Image.createImage("/res/menu/1.png"), screenWidth / 2, screenHeight / 10);
            selectedButtonImage = ImageScaler.scale(Image.createImage("/res/menu/1s.png"), screenWidth / 2, screenHeight / 10);
        } catch (Exception e) {
            System.out.println("Exception in loading Disclaimer button " + e);
        }
    }

    final void paint(Graphics g) {
        HelpScreen2.paintText(g, menuScreen, disclaimerText);
        // The button's top sits 5 pixels above the bottom ad band: on a 400 high screen with a 40
        // high button that is 355 minus adMargin.
        int buttonY = screenHeight - MenuScreen.adMargin - (buttonImage.getHeight() + 5);
        g.drawImage(selectedButton == 1 ? selectedButtonImage : buttonImage, screenWidth / 2, buttonY,
                Graphics.HCENTER | Graphics.TOP);
        g.setColor(25, 25, 25);
        // Centres the label vertically in the button: a 14 high font in a 40 high button starts 13
        // below buttonY.
        g.drawString("OK", screenWidth / 2, buttonY + (buttonImage.getHeight() - g.getFont().getHeight()) / 2,
                Graphics.HCENTER | Graphics.TOP);
        g.setColor(246, 234, 46);
        if (selectedButton == 0) {
            g.drawRect(0, 0, screenWidth - 1, MenuScreen.adMargin - 1);
        } else if (selectedButton == 2) {
            g.drawRect(0, screenHeight - MenuScreen.adMargin, screenWidth - 1, MenuScreen.adMargin - 1);
        }
    }

    final void handleKey(int key) {
        switch (key) {
            case -1:
                // Adding 2 modulo 3 steps back with wrap-around: 1 goes to 0, and 0 goes to 2.
                selectedButton = (selectedButton + 2) % 3;
                break;
            case -2:
                selectedButton = (selectedButton + 1) % 3;
                break;
            case -5:
                if (selectedButton == 1) {
                    menuScreen.state = menuScreen.menuState;
                    break;
                }
                // Only 0 or 2 reach here, so 0 opens the top ad and 2 the bottom one.
                HelpScreen2.openAd(menuScreen, selectedButton == 0 ? MenuScreen.topAdUrl : MenuScreen.bottomAdUrl);
                break;
            case -7:
                menuScreen.state = menuScreen.menuState;
                break;
        }
    }

    // acts on release on what the press selected
    final void handlePointer(int x, int y) {
        // The corner test comes first, so a tap there always returns to the menu; the second band
        // starts at the same top as the drawn button, so it covers the button and the bottom ad.
        if (x > screenWidth - ImageScaler.cornerButton.getWidth()
                && y > screenHeight - ImageScaler.cornerButton.getHeight()) {
            menuScreen.state = menuScreen.menuState;
        } else if (y < MenuScreen.adMargin || y >= screenHeight - MenuScreen.adMargin - (buttonImage.getHeight() + 5)) {
            handleKey(-5);
        }
    }
}

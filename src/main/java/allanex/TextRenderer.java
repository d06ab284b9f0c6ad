/*
 * Draws strings with a bitmap font: each character's position in charset picks a 6x8 frame of the
 * Text.png sheet, and characters are painted left to right 6 pixels apart.
 */
package allanex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextRenderer {
    private Sprite fontSprite;
    private static Image fontImage;
    /**
     * The order must match the frames in Text.png. A character that is not listed gives index -1,
     * which Sprite.setFrame rejects with an IndexOutOfBoundsException.
     */
    private String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";
    private int textX; //draw x
    private int textY; //draw y

    public TextRenderer() {
        try {
            fontImage = Image.createImage("/res/Text.png");
        }
        catch (Exception e) {
            System.out.println("Image is not loading ");
        }
        fontSprite = new Sprite(fontImage, 6, 8);
    }

    // alignment is fixed; the align and valign arguments are ignored
    public final void drawText(Graphics graphics, String text, int x, int y, int align, int valign) {
        int length = text.length();
        // These fixed values place text 4 pixels below y and centred on x; for example, 10
        // characters at x=120 start at 90.
        int vAlign = 6;
        int hAlign = 5;
        if (vAlign == 1) {
            textY = y;
        } else if (vAlign == 2) {
            textY = y + 8;
        } else if (vAlign == 6) {
            textY = y + 4;
        }
        if (hAlign == 3) {
            textX = x;
        } else if (hAlign == 4) {
            textX = x - length * 6;
        } else if (hAlign == 5) {
            textX = x - length * 6 / 2;
        }
        for (int i = 0; i < text.length(); i++) {
            int indexOf = charset.indexOf(text.charAt(i));
            fontSprite.setRefPixelPosition(textX + i * 6, textY);
            fontSprite.setFrame(indexOf);
            fontSprite.paint(graphics);
        }
    }

}

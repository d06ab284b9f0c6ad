/*
 * Draws the help text over the menu screen's canvas and handles its keys and taps. paint re-reads
 * the screen size from the menu screen and wraps the text with wrapText. On screens shorter than
 * 240 pixels it scrolls the text five pixels per paint, inside a clip between the ad bars, and
 * loops back to the bottom once the last line is visible. Taller screens draw the text once below
 * the top ad image. Keys and taps either open the top ad link or set the menu screen back to its
 * menu state.
 */
package allanex;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final  class HelpScreen {
private Font font ;
private int scrollOffset=0;
/**
 * Each "!" after a space forces a line break in wrapText; neither the space nor the "!" is drawn.
 */
private String helpText = "How to use application : !1. Select Start to begin the gam " +
        "e. ! 2. Press 4, 6  or touch the buttons to dress up Mari " +
        "a. ! 3. Press 9 or touch submit button to finalize the dres " +
        "s. ! 4. Press 7 to reset the dress of Maria.";

private MenuScreen menuScreen;
private int screenWidth;
int screenHeight;

private int lineIndex;
private int textY;
private String[] wrappedLines;

    public HelpScreen(MenuScreen menuScreen) {
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.menuScreen = menuScreen;
        this.screenHeight = menuScreen.screenHeight;
        this.screenWidth = menuScreen.screenWidth;


    }

    final void paint(Graphics g) {

        // Sizes are refreshed on every paint, so handlePointer works with the size from the most
        // recent paint.
        this.screenHeight = menuScreen.screenHeight;
        this.screenWidth = menuScreen.screenWidth;

        g.setColor(255,255,255);

        // Text is rewrapped on each paint to fit the current width.
        wrappedLines = wrapText(helpText, font, screenWidth);

        if (this.screenHeight < 240) {
            // small screens scroll the text between the top and bottom ad bars
            textY = menuScreen.adMargin + 5 - scrollOffset;
            
            lineIndex = 0;
            g.setFont(font);

            // The clip runs from adMargin+5 down to screenHeight-adMargin-5, so lines scrolled
            // past either ad bar are not drawn.
            g.setClip(0, menuScreen.adMargin + 5, this.screenWidth, this.screenHeight - 2 * menuScreen.adMargin - 10);

            while (lineIndex < wrappedLines.length) {

                g.drawString(wrappedLines[lineIndex], 2, textY, 0);


                textY += font.getHeight();

                lineIndex++;
            }


            // After the loop textY sits just below the last line. While that line still reaches
            // past the bottom bar, the offset grows by 5, moving the text up 5 pixels per paint;
            // once the line ends above the bar, the offset is reset so the first line restarts at
            // screenHeight-adMargin-5. With screenHeight 220 and adMargin 30 the reset offset is
            // -150, and the first line restarts at y 185.
            if (textY + font.getHeight() > screenHeight - menuScreen.adMargin) {
                scrollOffset = scrollOffset + 5;
            }

            if (textY + font.getHeight() < screenHeight - menuScreen.adMargin) {
                scrollOffset = -screenHeight + 2 * (menuScreen.adMargin + 5);
            }

            
            // The clip is restored to the whole screen so the separators and corner button below
            // are not cut off.
            g.setClip(0, 0, this.screenWidth, screenHeight);
            
        } else {

            // Taller screens skip scrolling and clipping and start the text 5 pixels below the top
            // ad image.
            textY = menuScreen.topAdImage.getHeight()+5;
            lineIndex = 0;
            g.setFont(font);
            while (lineIndex < wrappedLines.length) {


                g.drawString(wrappedLines[lineIndex], 2, textY, 0);

                textY += font.getHeight();
                
                lineIndex++;

            }
            
        }
        // A yellow 2-pixel separator is drawn only for each ad image that is present; any
        // exception here is ignored.
        try {
            if (menuScreen.topAdImage != null) {                
                g.setColor(246, 234, 46);
                g.fillRect(0, menuScreen.adMargin, this.screenWidth, 2);

            }
            if (menuScreen.bottomAdImage != null) {
                 g.setColor(246, 234, 46);
                 g.fillRect(0, this.screenHeight-2-menuScreen.adMargin, this.screenWidth, 2);
            }
        } catch (Exception err) {
        }
        // The corner button sits flush with the bottom-right corner because its size is subtracted
        // from the screen size.
        g.drawImage(ImageScaler.cornerButton, this.screenWidth-ImageScaler.cornerButton.getWidth(),this.screenHeight-ImageScaler.cornerButton.getHeight(), Graphics.TOP | Graphics.LEFT);


    }
  

 protected final void handleKey(int key) {
        switch (key) {
            case -5:
                // Every ad tap ends up here and opens topAdUrl through the MIDlet; a failed
                // request only prints to the console.
                try {
                  menuScreen.midlet.platformRequest(menuScreen.topAdUrl);

                } catch (Exception e) {
                    System.out.println("Add");

                }
                break;
            // Key -7 leaves help by setting the menu screen back to its menu state; other keys are
            // ignored.
            case -7:
                menuScreen.state = menuScreen.menuState;
                break;

        }
    }

 protected final void handlePointer(int x, int y) {
        // Regions are tested in order. This one is the bottom ad strip above the corner button's
        // top edge, so it only matches when adMargin exceeds the button height.
        if (x > 0 && x < screenWidth && y > screenHeight - menuScreen.adMargin && y < screenHeight - ImageScaler.cornerButton.getHeight()) {
            this.handleKey(-5);
            return;
        }
        // The top ad strip opens the same topAdUrl as the bottom strip.
        if (x > 0 && x < screenWidth && y > 0 && y < menuScreen.adMargin) {
            this.handleKey(-5);
            return;
        }
        // A tap in the corner button returns to the menu; it is tested before the last rule, so
        // the button area never counts as an ad tap.
        if (x > (screenWidth - ImageScaler.cornerButton.getWidth()) && y > (screenHeight - ImageScaler.cornerButton.getHeight())) {
           menuScreen.state = menuScreen.menuState;
            return;
        }

        // The rest of the bottom strip, left of the corner button and down to the screen edge,
        // also opens the ad link.
        if (x > 0 && x <( screenWidth-ImageScaler.cornerButton.getWidth()) && y > screenHeight - menuScreen.adMargin && y < screenHeight) {
            this.handleKey(-5);
            return;
        }
       
    }

 
   // Word-wraps text to the given width; a " !" marker forces a line break.
   public static String[] wrapText(String text, Font font, int width) {
        String nextChar="",lineBreak="!";
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0,firstSpace;
        // end is the index of the space after the current word, or the text length for the last
        // word; start is the first index of that word.
        int end = (firstSpace = text.indexOf(' ')) == -1 ? text.length() : firstSpace;
        int lineLength = 0;
        int spaceLength = font.stringWidth(" ");

        while (end != -1) {
            String word = text.substring(start, end);
            // nextChar is the character just after the space that ends this word; a "!" there
            // means the line must break after this word.
            if (end < text.length() - 3) {
                nextChar = text.substring(end + 1, end + 2);
            }
            nextChar.trim();
            int signleWordSize = font.stringWidth(word);
            lineLength += signleWordSize;

            if (line.length() > 0) {
                lineLength += spaceLength;
            }
            // A line is flushed when this word would push it past the width, or when a break
            // marker follows. A word that is alone on its line is never split. Example: width 100,
            // line at 80, a 20-pixel word and a 5-pixel space give 105, so the line is flushed and
            // the word starts the next one.
            if ((line.length() > 0 && lineLength > width) || nextChar.equalsIgnoreCase(lineBreak)) {
                // On a forced break the word ends the current line; on a width break it starts the
                // new one.
                if (nextChar.equalsIgnoreCase(lineBreak)) {
                    
                    line.append((word));
                    
                }
                lines.addElement(line.toString());

                line.setLength(0);
                if (!nextChar.equalsIgnoreCase(lineBreak)) {
                    

                    line.append((word));
                   
                }
                lineLength = signleWordSize;
            } else {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append((word));
            }
            // The last word has been handled, so the loop stops before searching for a space past
            // the end.
            if(end==text.length())
                    break;
            if (nextChar.equalsIgnoreCase(lineBreak)) {

                // Skipping two characters steps over both the space and the "!" marker.
                start = end + 2;
            } else {
                start = end + 1;
            }
            // When no further space is found, the rest of the text becomes the final word.
            end = ((end = text.indexOf(' ', start)) == -1 ? text.length() : end);
        }

        // The last partial line is kept.
        if (line.length() > 0) {
            lines.addElement(line.toString());
           
        }

        String[] s = new String[lines.size()];
        lines.copyInto(s);
      
        return s;
    }
}

/*
 * Cuts one digit-strip image resource into ten separately drawable glyph images, where element n
 * of the returned array holds the glyph taken from the n-th cut.
 */
package Bangla;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class About {

    public About() {
    }

    public static Image[] digitImages() {
        Image digits[] = new Image[10];
        String digitsFile = "/icons/Black.PNG";
        // Each pair is the left x offset and the width in pixels of one glyph in the strip; for
        // example, the glyph at index 3 starts at x 23 and is 8 pixels wide.
        int cuts[][] = new int[][]{
            {0, 6}, {8, 6}, {17, 6}, {23, 8}, {33, 6}, {41, 6}, {49, 8},
            {58, 6}, {65, 7}, {74, 7}};
        try {
            Image image = Image.createImage(digitsFile);
            // Every crop starts at y 1 and is 9 pixels tall, so the strip must be at least 10
            // pixels high and 81 pixels wide (74 plus 7), or createImage throws.
            digits[0] = Image.createImage(image, cuts[0][0], 1, cuts[0][1], 9, Sprite.TRANS_NONE);
            digits[1] = Image.createImage(image, cuts[1][0], 1, cuts[1][1], 9, Sprite.TRANS_NONE);
            digits[2] = Image.createImage(image, cuts[2][0], 1, cuts[2][1], 9, Sprite.TRANS_NONE);
            digits[3] = Image.createImage(image, cuts[3][0], 1, cuts[3][1], 9, Sprite.TRANS_NONE);
            digits[4] = Image.createImage(image, cuts[4][0], 1, cuts[4][1], 9, Sprite.TRANS_NONE);
            digits[5] = Image.createImage(image, cuts[5][0], 1, cuts[5][1], 9, Sprite.TRANS_NONE);
            digits[6] = Image.createImage(image, cuts[6][0], 1, cuts[6][1], 9, Sprite.TRANS_NONE);
            digits[7] = Image.createImage(image, cuts[7][0], 1, cuts[7][1], 9, Sprite.TRANS_NONE);
            digits[8] = Image.createImage(image, cuts[8][0], 1, cuts[8][1], 9, Sprite.TRANS_NONE);
            digits[9] = Image.createImage(image, cuts[9][0], 1, cuts[9][1], 9, Sprite.TRANS_NONE);

        } catch (IOException e) {
            // A missing or unreadable resource becomes an unchecked exception, so callers never
            // receive a partly filled array.
            throw new RuntimeException(digitsFile + ": " + e);
        }
        return digits;
    }
}

package Bangla;

import java.io.IOException;

import javax.microedition.lcdui.Image;

class About {

    public About() {
    }

    public static Image[] showAbout() {
        Image myImage[] = new Image[10];
        String UniBanglaImage = "/icons/Black.PNG";
        int width[][] = new int[][]{
            {0, 6}, {8, 6}, {17, 6}, {23, 8}, {33, 6}, {41, 6}, {49, 8},
            {58, 6}, {65, 7}, {74, 7}};
        try {
            Image image = Image.createImage(UniBanglaImage);
            myImage[0] = Image.createImage(image, width[0][0], 1, width[0][1], 9, 0);
            myImage[1] = Image.createImage(image, width[1][0], 1, width[1][1], 9, 0);
            myImage[2] = Image.createImage(image, width[2][0], 1, width[2][1], 9, 0);
            myImage[3] = Image.createImage(image, width[3][0], 1, width[3][1], 9, 0);
            myImage[4] = Image.createImage(image, width[4][0], 1, width[4][1], 9, 0);
            myImage[5] = Image.createImage(image, width[5][0], 1, width[5][1], 9, 0);
            myImage[6] = Image.createImage(image, width[6][0], 1, width[6][1], 9, 0);
            myImage[7] = Image.createImage(image, width[7][0], 1, width[7][1], 9, 0);
            myImage[8] = Image.createImage(image, width[8][0], 1, width[8][1], 9, 0);
            myImage[9] = Image.createImage(image, width[9][0], 1, width[9][1], 9, 0);

        } catch (IOException e) {
        }
        return myImage;
    }
}

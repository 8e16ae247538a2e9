/*
 * Holds app-wide display settings as static fields: colors as 0xRRGGBB values, screen size and
 * layout positions, fonts, text anchors, grid spacing, soft-key labels and the day-name image.
 * Initialize's constructor sets the size-dependent fields from the screen; the others keep their
 * initial values unless changed.
 */
package Bangla;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Global {

    public static int bgColor = 0x000000;
	public static int barColor = 0x10BB;
    public static int shadeColor = 0x0211BF;
    public static int borderColor = 0x000000;
    public static int textColor = 0xFFFFFF;
    public static int barFontColor = 0xFFFFFF;
	public static int selectedRectangleColor = 0xFF1414;
	public static int calendarRectangle = 0x787878;



    public static int dWidth;
	public static int dHeight;

	public static int maxLineWidth;

	public static int barH;
    public static int bodyTop;
    public static int bodyLeft;
	public static int calendarBodyTop;
	public static int yearSelectLeft;
	public static int numYearSelectColumn=  4;
	public static int monthSelectLeft;
	public static int monthSelectTop;
    public static int numMonthSelectColumn;
	public static int monthSelectWidth;

    public static int bodyH;

    public static Font barFont;
    public static Font statusFont;
    public static Font dateFont;

	public static int barFontH;
    public static int statusFontH;
    public static int dateFontW;

	/**
	 * Anchor values for Graphics text drawing, each pairing TOP with a horizontal position.
	 */
	public static int alignL = Graphics.TOP | Graphics.LEFT;
    public static int alignC = Graphics.TOP | Graphics.HCENTER;
    public static int alignR = Graphics.TOP | Graphics.RIGHT;
    public static int fontDistance;

 	/**
 	 * Width and height of a day cell: Initialize centers seven columns of dx and sizes six rows of
 	 * dy. DX is the width of a year-choice column.
 	 */
 	public static int dx = 22;
    public static int dy = 14;
    public static int DX = 35;
    public static int DY = 18;




	public static String lBtnName = "Option";
    public static String rBtnName = "Exit";



	public static Image DayName=null;





}

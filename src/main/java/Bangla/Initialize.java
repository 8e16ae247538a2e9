/*
 * Measures the screen and fills Global's layout fields. It extends Canvas to read the display size
 * after switching to full screen, and its paint draws nothing. Below 176 pixels wide it picks the
 * second day-name image and narrower cells. It loads three system fonts and derives the calendar
 * body, year-choice and month-choice positions from those sizes.
 */
package Bangla;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Initialize extends Canvas {

	public Initialize(){
        	// Must precede getWidth and getHeight, which report the area left by the current
        	// screen mode.
        	setFullScreenMode(true);

		Global.dWidth = getWidth();
		Global.dHeight = getHeight();

		Global.lBtnName = "Option";
		Global.rBtnName = "Exit";

		String bytesDayName="/icons/DayName1.PNG";

		if(Global.dWidth < 176)
		{
			Global.dx = 18;
			bytesDayName="/icons/DayName2.PNG";
		}

		try{
			Global.DayName = Image.createImage(bytesDayName);
 		}catch(IOException ex){
			// A missing image stops start-up with the path in the message.
			throw new RuntimeException(bytesDayName + ": " + ex);
		}

		Global.maxLineWidth = Global.dWidth;

		Global.barFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
		Global.statusFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		Global.dateFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);


		Global.barFontH = Global.barFont.getHeight();
		Global.statusFontH = Global.statusFont.getHeight();
		Global.dateFontW = Global.dateFont.charWidth('0');


		Global.barH = Global.barFontH+4;
		Global.fontDistance = 3;



		Global.bodyH = Global.statusFontH+6*Global.dy+25;
        Global.bodyTop = Global.dHeight/2-Global.bodyH/2-5;
		Global.calendarBodyTop = Global.bodyTop+33;
        // Centers seven columns: a 240-pixel screen with dx 22 gives 120 - 77 = 43, and a
        // 128-pixel one with dx 18 gives 64 - 63 = 1.
        Global.bodyLeft = Global.dWidth/2-7*Global.dx/2;
		Global.yearSelectLeft = Global.dWidth/2-2*Global.DX;

		// Screens up to 176 pixels high get three year columns and two month columns, with the
		// year grid recentred for three.
		if(Global.dHeight <= 176)
		{
			Global.numYearSelectColumn = 3;
			Global.numMonthSelectColumn = 2;
			Global.monthSelectWidth = 124;
			Global.monthSelectTop = Global.barH-10;
			Global.yearSelectLeft = Global.dWidth/2-3*Global.DX/2;
		}
		else
		{
			Global.numMonthSelectColumn = 3;
			Global.monthSelectWidth = 174;
			Global.monthSelectTop = (Global.dHeight/2-75);
		}

		Global.monthSelectLeft = Global.dWidth/2-Global.monthSelectWidth/2;

	}

	protected void paint(Graphics g){
	}
}

/*
 * Runs a Bangla calendar as a MIDlet. The constructor builds the date engine and the stroke font,
 * and the first startApp opens the note store and shows a full-screen canvas. The canvas switches
 * between a month grid, a month picker and a year picker by the value of currentWindow, with a
 * three-item menu drawn on top when menuSelect is set. Key handlers change the selected year,
 * month and cursor held in dateCalc, or the canvas's own picker cursors, and then call repaint.
 * paint reads those same fields to redraw the screen. Notes are stored under keys that
 * getDateValue builds from a year, a month and a day.
 */
package Bangla;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * Owns the shared state: the Display, the date engine, the font and the note store. The canvas
 * reaches all of them through its owner reference.
 */
public class BanglaCalendar extends MIDlet {
    Display display;
    private CalendarCanvas calendarCanvas;
    /**
     * Holds both today's date (Current* fields) and the date the user is viewing (Selected*
     * fields, currentX/currentY). The canvas reads and writes them directly.
     */
    private DateCalculate dateCalc;
    public BanglaFont font;   
    public Records record;
    public BanglaCalendar(){
        super();
        // Created in the constructor so today's date is ready when initialize builds the note
        // store's key from it.
        dateCalc = new DateCalculate();
        font = new BanglaFont();
    }

    public void startApp(){
        // The Display is fetched on every start because getDisplay needs the running MIDlet
        // instance.
        display = Display.getDisplay(this);
        if(calendarCanvas == null) // startApp also resumes a paused MIDlet
            initialize();
    }

    private void initialize(){
        new Initialize();
        // The note store is opened with today's date key, built by getDateValue from dateCalc's
        // Current* fields.
        record = new Records(getDateValue(dateCalc.CurrentBanglaYear, dateCalc.CurrentBanglaMonth, dateCalc.CurrentBanglaDate));
        // The canvas is created after record exists, because its first paint calls record.GetNote
        // for every day cell.
        calendarCanvas = new CalendarCanvas(this);
        calendarCanvas.setFullScreenMode(true);
        display.setCurrent(calendarCanvas);
    }

    /**
     * Joins the year with the month and the day, each padded to two digits. For example, y=1420,
     * m=3, d=7 gives "14200307". Appending the int 0 to a String adds the character '0'. Months
     * are zero-based here, so the first month gives "00". A value of 100 or more is not trimmed
     * and makes the key longer.
     */
    public String getDateValue(int y, int m, int d){
        String date = ""+y;
        if(m < 10)
            date += 0;
        date += m;
        if(d < 10)
            date += 0;
        date += d;
        return date;
    }

    /**
     * Jumps the selection to an explicit day, month and year.
     */
    public void setSelectedDate( int d, int m, int y){
        dateCalc.SelectedBanglaDate = d;
        dateCalc.SelectedBanglaMonth = m;
        // The separate year counter is moved by the same difference before SelectedBanglaYear is
        // overwritten, because the difference needs the old value. For example, going from 1420 to
        // 1422 adds 2 to dateCalc.year.
        dateCalc.year += (y - dateCalc.SelectedBanglaYear);
        dateCalc.SelectedBanglaYear = y;
        // Called after the year changes so leap-year data matches the new year.
        dateCalc.EvaluateLeapYear();
    }

    public void pauseApp() {
    }

    /**
     * Work is done only when unconditional is true, which is how the canvas's exit key calls it.
     * The note store is closed before notifyDestroyed. If Close throws, the catch swallows it and
     * notifyDestroyed is skipped.
     */
    public void destroyApp(boolean unconditional) {
        if(unconditional)
            try{
                record.Close();
                notifyDestroyed();
               }catch(Exception e){}
    }

    /**
     * Full-screen canvas that draws every screen and handles every key. currentWindow selects the
     * screen. Movement on the month grid edits dateCalc's cursor and selection, and may roll into
     * the previous or next month or year. The year picker uses this class's own currentX/currentY
     * and yearGrid. The month picker uses selectedMonth.
     */
    static class CalendarCanvas extends Canvas implements CommandListener{
        private final BanglaCalendar owner;
        /**
         * Digit images indexed 0 to 9. The code draws each number one decimal digit at a time from
         * this array.
         */
        final Image[] img = About.digitImages();
        /**
         * Set while the note editor is open. setText passes it as the screen to return to after an
         * error alert, and GetControl clears it.
         */
        public Input inputNote;
        /**
         * menuSelect decides whether arrow and select keys drive the menu overlay instead of the
         * current screen.
         */
        private boolean note = true, menuSelect = false;
        /**
         * Highlighted menu row, kept in the range 0 to 2 by upTravel and downTravel.
         */
        private int selectedMenuIndex = 0;
        /**
         * First year used to fill the year picker. It moves by one page of years when the cursor
         * leaves the grid.
         */
        private int yearInGrid;
        /**
         * rows and cols are the 6-by-7 day grid size. selectedMonth is the highlighted month, 0 to
         * 11, in the month picker.
         */
        private int rows = 6, cols = 7, selectedMonth = 0;
        /**
         * One of "calendar", "month" or "year". paint, the key handlers and fireCommand compare it
         * with equals.
         */
        private String currentWindow = "calendar";
        /**
         * One row per month. In each row, every element but the last indexes a glyph in
         * font.CharAt, and the drawing methods use the last element as the name's pixel width for
         * centring.
         */
        public byte[][] BanglaMonth = {
                                        {7,20,25,3,9,43},
                                        {7,13,35,34,35},
                                        {1,26,3,29,42},
                                        {25,31,3,20,15,36},
                                        {21,3,16,31,25},
                                        {1,4,25,33,17,42},
                                        {8,3,4,14,32,8,45},
                                        {0,10,31,3,28,3,30,15,63},
                                        {5,18,6,26,32},
                                        {22,3,11,24},
                                        {19,3,24,10,36,17,50},
                                        {7,12,2,31}};

        /**
         * The menu box is 120 px wide, and each of its three rows is the bar font height plus 4.
         * menuT puts the box 3 px above the bottom bar.
         */
        int menuW = 120, menuH = (Global.barFontH + 4) * 3 + 1, menuT = Global.dHeight - Global.barH - 3 - menuH;
        /**
         * Years shown in the year picker, as [row][column]. Only numYearSelectColumn columns of
         * the 5 are filled and drawn.
         */
        public int[][] yearGrid = new int[5][5];
        /**
         * Cursor in the year picker. It is separate from dateCalc's cursor for the day grid.
         */
        public int currentX = 0, currentY = 0;
        public String yearGridTitle = "";

        CalendarCanvas(BanglaCalendar owner){
            super();
            this.owner = owner;
        }

        public void commandAction(Command c, Displayable dis){
        }

        /**
         * Repaints the whole background, both bars, the body border, the title and the two
         * soft-key labels. paint calls it first on every repaint, so each screen draws on a clean
         * frame.
         */
        public void Frame(Graphics g) {
            g.setColor(Global.bgColor);
            g.fillRect(0, 0, Global.dWidth, Global.dHeight);
            g.setColor(Global.barColor);
            g.fillRect(0, 0, Global.dWidth, Global.barH);
            g.fillRect(0, Global.dHeight - Global.barH, Global.dWidth, Global.barH);

            g.setColor(Global.borderColor);
            g.drawRect(0, Global.bodyTop - 1, Global.dWidth-1, Global.bodyH + 1);

            g.setFont(Global.barFont);
            g.setColor(Global.barFontColor);
            g.drawString("Bangla Calendar", Global.dWidth/2, 1, Global.alignC);
            g.drawString(Global.lBtnName, 3, Global.dHeight - Global.barFontH - 2, Global.alignL);
            g.drawString(Global.rBtnName, Global.dWidth - 3,  Global.dHeight - Global.barFontH - 2, Global.alignR);

            // Only screens taller than 176 px get today's date in the footer. The four extra text
            // lines appear there only on the picker screens.
            if(Global.dHeight > 176){
                if(!currentWindow.equals("calendar")){
                    g.setFont(Global.statusFont);
                    g.setColor(0xff0000);
                    g.drawString("author@mail.example", Global.dWidth/2, Global.dHeight - Global.barFontH*6, Global.alignC);
                    g.drawString("+10000000000", Global.dWidth/2, Global.dHeight - Global.barFontH*5, Global.alignC);
                    g.drawString("calendar author", Global.dWidth/2, Global.dHeight - Global.barFontH*4, Global.alignC);
                    g.drawString("www.calendar.example", Global.dWidth/2, Global.dHeight - Global.barFontH*3, Global.alignC);
                }
                currentDateDraw(g);
            }
        }

        /**
         * Draws a year as four digit images spaced 8 px apart, starting at x. For example, z=1420
         * gives digits 1, 4, 2 and 0. Leading zeros are drawn, so 987 shows as 0987.
         */
        public void drawYear( Graphics g, int z, int x, int y){
            int year_3 = z/1000;
            int year_2 = (z%1000)/100;
            int year_1 = (z%100)/10;
            int year_0 = z%10;
            g.setColor(Global.textColor);
            g.drawImage(img[year_3], x, y, Global.alignC);
            g.drawImage(img[year_2], x + 8, y, Global.alignC);
            g.drawImage(img[year_1], x + 16, y, Global.alignC);
            g.drawImage(img[year_0], x + 24, y, Global.alignC);

        }

        /**
         * Draws today's date above the bottom bar. The day goes left of the centred month name,
         * and the year goes right of it.
         */
        public void currentDateDraw(Graphics g){
            int x, y, x_temp, digit_1, digit_0;
            // x_temp starts half the month-name width left of centre, less 5 px. The name strokes
            // start here, and the day digits are drawn 20 px and 12 px further left.
            x_temp = Global.dWidth/2 - (BanglaMonth[owner.dateCalc.CurrentBanglaMonth][BanglaMonth[owner.dateCalc.CurrentBanglaMonth].length - 1]/2) - 5;
            x= Global.dWidth/2 + (BanglaMonth[owner.dateCalc.CurrentBanglaMonth][BanglaMonth[owner.dateCalc.CurrentBanglaMonth].length - 1]/2) + 10;
            digit_1 = owner.dateCalc.CurrentBanglaDate/10;
            digit_0 = owner.dateCalc.CurrentBanglaDate%10;
            // The bottom of the digits sits 3 px above the bottom bar. The digit image height sets
            // the top edge.
            y = Global.dHeight - Global.barH - 3 - img[digit_1].getHeight();
            // A one-digit day skips the tens image, so day 7 draws only one image at x_temp-12.
            if(digit_1 != 0)
                g.drawImage(img[digit_1], x_temp-20, y, Global.alignC);
            g.drawImage(img[digit_0], x_temp-12, y, Global.alignC);
            drawYear( g, owner.dateCalc.CurrentBanglaYear, x, y);
            // Month strokes are drawn 2 px higher than the digits.
            y -= 2;
            for(int j=0; j < BanglaMonth[owner.dateCalc.CurrentBanglaMonth].length - 1; j++){
                int iter = owner.font.CharAt[BanglaMonth[owner.dateCalc.CurrentBanglaMonth][j]].length - 1;
                int i;
                // Each glyph entry before the last is a line segment {x1, y1, x2, y2} relative to
                // the pen position. When the loop ends, i points at the last entry.
                for(i=0; i < iter; i++){
                    g.drawLine(owner.font.CharAt[BanglaMonth[owner.dateCalc.CurrentBanglaMonth][j]][i][0] + x_temp,
                                    owner.font.CharAt[BanglaMonth[owner.dateCalc.CurrentBanglaMonth][j]][i][1] + y,
                                    owner.font.CharAt[BanglaMonth[owner.dateCalc.CurrentBanglaMonth][j]][i][2] + x_temp,
                                    owner.font.CharAt[BanglaMonth[owner.dateCalc.CurrentBanglaMonth][j]][i][3] + y);
                }
                // the last stroke entry of a glyph holds its advance width
                x_temp += owner.font.CharAt[BanglaMonth[owner.dateCalc.CurrentBanglaMonth][j]][i][0];
            }
        }

        /**
         * Clears the body and draws the selected month's name with its year, then the weekday
         * header image below it.
         */
        public void selectedMonth_DayNameDraw(Graphics g){
            g.setColor(Global.bgColor);
            g.fillRect(0, Global.bodyTop, Global.dWidth, Global.bodyH);
            int i, j, x_temp, x, y, y_gap=0;
            i = owner.dateCalc.SelectedBanglaMonth;
            // The name starts 15 px left of its half-width from centre, and the year starts 2 px
            // right of the name's right half.
            x_temp = Global.dWidth/2 - (BanglaMonth[i][BanglaMonth[i].length - 1]/2) - 15;
            x= Global.dWidth/2 + (BanglaMonth[i][BanglaMonth[i].length - 1]/2) + 2;
            y = Global.bodyTop + 3;
            drawYear( g, owner.dateCalc.SelectedBanglaYear, x, y);
            for(j=0; j < BanglaMonth[i].length - 1; j++){
                int iter = owner.font.CharAt[BanglaMonth[i][j]].length - 1;
                int k;
                for(k=0; k < iter; k++){
                    g.drawLine(owner.font.CharAt[BanglaMonth[i][j]][k][0] + x_temp,
                                    owner.font.CharAt[BanglaMonth[i][j]][k][1] + y + y_gap,
                                    owner.font.CharAt[BanglaMonth[i][j]][k][2] + x_temp,
                                    owner.font.CharAt[BanglaMonth[i][j]][k][3] + y + y_gap);
                }
                // i, which is k here, equals the stroke count after the loop, so this reads the
                // glyph's last entry to move the pen.
                x_temp += owner.font.CharAt[BanglaMonth[i][j]][k][0];
            }
            // The weekday image is placed 14 px below the name's top line. y_gap is 0 here and
            // only offsets these positions.
            g.drawImage(Global.DayName, Global.bodyLeft + 2, y + 14 + y_gap, Global.alignL);
        }

        /**
         * Draws the 6-by-7 day grid for the selected month, a cursor box, the day numbers and note
         * markers, and the Gregorian date of the cursor cell under the grid.
         */
        public void monthCalendarDraw(Graphics g){
            int i, y;
            // Height of the area from the grid top down to the bottom of the body. Only that area
            // is cleared, so the month title above is kept.
            y = Global.bodyTop + Global.bodyH - Global.calendarBodyTop;
            g.setColor(Global.bgColor);
            g.fillRect(0, Global.calendarBodyTop, Global.dWidth, y);
            g.setColor(Global.calendarRectangle);
            for(i=0; i <= 6; i++)
                g.drawLine(Global.bodyLeft, i*Global.dy+Global.calendarBodyTop, Global.bodyLeft + 7*Global.dx, i*Global.dy+Global.calendarBodyTop);
            for(i=0; i <= 7; i++)
                g.drawLine(Global.bodyLeft + i*Global.dx, Global.calendarBodyTop, Global.bodyLeft + i*Global.dx, 6*Global.dy + Global.calendarBodyTop);
            g.setColor(Global.selectedRectangleColor);
            // The cursor box is inset 1 px inside cell (currentX, currentY) so it does not cover
            // the grid lines.
            g.drawRect(Global.bodyLeft + owner.dateCalc.currentX*Global.dx + 1, Global.calendarBodyTop + owner.dateCalc.currentY*Global.dy + 1, Global.dx - 2, Global.dy - 2);
            // This colour applies to the note triangles. drawImage ignores the current colour, so
            // the digit images keep their own.
            g.setColor(20, 255, 20);
            for(int j=0; j < rows; j++)
                for( i=0; i < cols; i++)
                    if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][j][i] != 0){
                        int digit_1 = owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][j][i]/10;
                        int digit_0 = owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][j][i]%10;
                        if(digit_1 != 0)
                            g.drawImage(img[digit_1], i*Global.dx + 6 + Global.bodyLeft, Global.calendarBodyTop + j*Global.dy + Global.fontDistance, Global.alignC);
                        g.drawImage(img[digit_0], i*Global.dx + 13 + Global.bodyLeft, Global.calendarBodyTop + j*Global.dy + Global.fontDistance, Global.alignC);
                        // This key is built the same way as the one setText saves under, so every
                        // day finds its own note. The lookup runs once for each non-blank cell on
                        // every full repaint.
                        String dateName = owner.getDateValue(owner.dateCalc.SelectedBanglaYear, owner.dateCalc.SelectedBanglaMonth, owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][j][i]);
                        // mark days that have a stored note
                        if(!owner.record.GetNote(dateName).equals("")){
                            // Fills a 4 px right triangle in the bottom-right corner of the cell.
                            // x is 4 px left of the cell's right edge, and y1 is its bottom edge.
                            int x = (i + 1)* Global.dx + Global.bodyLeft - 4, y1 = (j + 1)* Global.dy + Global.calendarBodyTop;
                            g.fillTriangle(x, y1, x + 4, y1, x + 4, y1 - 4);
                        }
                    }
            g.setFont(Global.statusFont);
            g.setColor(Global.selectedRectangleColor);
            // Years before 1394 use the precomputed strings in eng_date_mat for the cursor cell.
            // Later years call equivalent_english with the cursor cell's day, which fills the
            // SelectedEnglish* fields read on the next line.
            if(owner.dateCalc.SelectedBanglaYear < 1394)
                g.drawString(owner.dateCalc.eng_date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX],
                            Global.dWidth/2, Global.calendarBodyTop + 6*Global.dy + 2, Global.alignC);
            else{
                owner.dateCalc.equivalent_english(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX]);
                g.drawString(owner.dateCalc.SelectedEnglishDate + "  " + owner.dateCalc.EnglishMonth[owner.dateCalc.SelectedEnglishMonth] +
                        "  " + owner.dateCalc.SelectedEnglishYear,
                             Global.dWidth/2, Global.calendarBodyTop + 6*Global.dy + 2, Global.alignC);
            }
        }

        /**
         * Draws the year picker: a title row, then 5 rows of numYearSelectColumn years each, with
         * a box around the cursor.
         */
        public void yearSelectionDraw(Graphics g) {
            int i, j;
            g.setColor(Global.bgColor);
            g.fillRect(0, Global.bodyTop, Global.dWidth, Global.bodyH);

            g.setColor(Global.calendarRectangle);
            // Lines start at row 1 because row 0 of the body holds the title. Six lines bound the
            // five year rows.
            for (i = 1; i <= 6; i++) {
                g.drawLine(Global.yearSelectLeft, Global.bodyTop + (i)*Global.DY,
                        Global.yearSelectLeft + Global.numYearSelectColumn * Global.DX, Global.bodyTop + (i)*Global.DY);
            }

            for (i = 0; i <= Global.numYearSelectColumn; i++) {
                g.drawLine(Global.yearSelectLeft + i*Global.DX, Global.bodyTop + Global.DY,
                       Global.yearSelectLeft + i*Global.DX, Global.bodyTop +  6*Global.DY);
            }

            g.setColor(Global.selectedRectangleColor);
            g.setFont(Global.statusFont);
            // The title is anchored at its bottom to the first grid line, so it sits in row 0.
            g.drawString(yearGridTitle, Global.dWidth/2, Global.bodyTop + Global.DY, Graphics.BOTTOM | Graphics.HCENTER);
            // The cursor row is shifted down by one to skip the title row.
            g.drawRect(Global.yearSelectLeft + currentX*Global.DX + 1, (currentY+1)*Global.DY + Global.bodyTop + 1, Global.DX - 2, Global.DY - 2);
            for (j = 0; j < 5; j++) {
                for (i = 0; i < Global.numYearSelectColumn; i++) {
                    // Each year is inset 6 px into its cell. fontDistance sets the vertical
                    // offset.
                    drawYear(g, yearGrid[j][i], Global.yearSelectLeft + 6 + i * Global.DX, Global.bodyTop + (j+1) * Global.DY + Global.fontDistance);
                }
            }
        }

        /**
         * Draws the month picker: a table of the 12 month names, with a box around selectedMonth
         * and, on taller screens, the selected year above it.
         */
        public void monthSelectionDraw(Graphics g) {
            int i, j;
            g.setColor(Global.bgColor);
            g.fillRect(0, Global.barH, Global.dWidth, Global.dHeight - 2 * Global.barH);

            g.setColor(Global.calendarRectangle);
            int DelY = Global.monthSelectTop, nNoOfRow = 5, nRowHeight = 22,
               nFontGap = 7;
            // Widths for up to three columns. numMonthSelectColumn picks how many of them are
            // used, and monthSelectWidth should match their sum so the horizontal lines span the
            // table.
            int columnWidth[] ={56, 68, 50};
            // Screens shorter than 176 px get 20 px rows, a smaller text offset and a table moved
            // up 2 px.
            if (Global.dHeight < 176) {
                nFontGap = 4;
                nRowHeight = 20;
                DelY -= 2;
            }
            // With three columns the 12 months fill 4 rows, bounded by 5 lines. With two columns
            // they fill 6 rows, bounded by 7 lines.
            if (Global.numMonthSelectColumn == 2) {
                nNoOfRow = 7;
            }

            // j adds up column widths, so each vertical line is drawn at the left edge of its
            // column.
            for (j = 0, i = 0; i < Global.numMonthSelectColumn; i++){
                 g.drawLine(Global.monthSelectLeft + j, DelY + nRowHeight, Global.monthSelectLeft + j, DelY + nNoOfRow*nRowHeight);
                 j += columnWidth[i];
            }

            // After the loop, j is the sum of the used column widths, and this line closes the
            // right edge.
            g.drawLine(Global.monthSelectLeft + j, DelY + nRowHeight, Global.monthSelectLeft + j, DelY + nNoOfRow*nRowHeight);

            for (i = 0; i < nNoOfRow; i++) {
                DelY += nRowHeight;
                g.drawLine(Global.monthSelectLeft, DelY, Global.monthSelectLeft + Global.monthSelectWidth, DelY);
            }

            int x, y, x_temp;
            // Pixel width of each month name, used to centre it in its cell. For example, month 0
            // (width 43) in column 0 (width 56) starts at x + 28 - 21 = x + 7.
            int MonthWidth[]={43, 34, 39, 36, 25, 42, 45, 63, 32, 24, 50, 24};
            x_temp = x = Global.monthSelectLeft;
            // The text row is moved down by one row height before the first month is drawn, so the
            // first row of names sits below the year line.
            y = Global.monthSelectTop + nFontGap;
            if(Global.dHeight >= 176)
               drawYear( g, owner.dateCalc.SelectedBanglaYear, Global.dWidth/2 - 15, y);
            g.setColor(Global.textColor);
            for(j=0; j < 12; j++){
                // Each new table row starts again at the left edge and moves down one row.
                if(j%Global.numMonthSelectColumn==0){
                    x_temp = x = Global.monthSelectLeft;
                    y += nRowHeight;
                }
                // center the month name inside its cell
                x_temp = x + columnWidth[(j%Global.numMonthSelectColumn)]/2 - MonthWidth[j]/2;
                for(int p=0; p < BanglaMonth[j].length - 1; p++){
                    int iter = owner.font.CharAt[BanglaMonth[j][p]].length - 1;
                    for(i=0; i < iter; i++)
                            g.drawLine(owner.font.CharAt[BanglaMonth[j][p]][i][0] + x_temp,
                                       owner.font.CharAt[BanglaMonth[j][p]][i][1] + y,
                                       owner.font.CharAt[BanglaMonth[j][p]][i][2] + x_temp,
                                       owner.font.CharAt[BanglaMonth[j][p]][i][3] + y);
                    // i has reached the glyph's last entry after the inner loop, and its first
                    // value moves the pen.
                    x_temp += owner.font.CharAt[BanglaMonth[j][p]][i][0];
                }
                if(j == selectedMonth){
                    g.setColor(Global.selectedRectangleColor);
                    // The highlight box starts nFontGap above the text baseline used here, so it
                    // fills the cell drawn by the grid lines.
                    g.drawRect(x + 1,
                                y + 1 - nFontGap, columnWidth[j%Global.numMonthSelectColumn] - 2, nRowHeight - 2);
                    g.setColor(Global.textColor);
                }
                // x moves to the next column's left edge whatever the name's width.
                x += columnWidth[j%Global.numMonthSelectColumn];
            }
        }

        /**
         * Draws three fixed rows inside a grey frame, with a darker bar behind row
         * selectedMenuIndex. Each row's text is 4 px lower per row so it sits inside its bar.
         */
        private void drawMenu(Graphics g) {
            g.setColor(Global.bgColor);
            g.fillRect(2, menuT, menuW, menuH);
            g.setColor(0x999999);
            g.drawRect(2, menuT, menuW, menuH);
            g.setColor(0x666666);
            g.fillRect(3, menuT + selectedMenuIndex*(Global.barFontH+4) + 1, menuW - 1, Global.barFontH + 4);
            g.setColor(Global.textColor);
            g.setFont(Global.barFont);
            g.drawString("Go to Date", 5, menuT+4, Global.alignL);
            g.drawString("Go to Month", 5, menuT+8+Global.barFontH, Global.alignL);
            g.drawString("Go to Year", 5, menuT+12+Global.barFontH*2, Global.alignL);
        }

        /**
         * Frame clears everything first, so each screen draws over a clean background. The menu is
         * drawn last so it overlays whichever screen is showing.
         */
        protected void paint(Graphics g){
            Frame(g);
            if(currentWindow.equals("calendar")){
                selectedMonth_DayNameDraw(g);
                monthCalendarDraw(g);
            }
            else if(currentWindow.equals("month"))
                monthSelectionDraw(g);
            else
                yearSelectionDraw(g);
            if(menuSelect)
                drawMenu(g);
        }

        /**
         * Saves res as the note for the cursor cell of the selected month. The key is built the
         * same way monthCalendarDraw reads notes. On a RecordStoreException it shows an error
         * alert, which goes back to inputNote when dismissed, and returns false. Otherwise it
         * returns true.
         */
        public boolean setText(String res){
            try{
                owner.record.AddNew(owner.getDateValue(owner.dateCalc.SelectedBanglaYear, owner.dateCalc.SelectedBanglaMonth, owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX]), res);
               }catch(RecordStoreException r){
                        r.printStackTrace();
                        owner.display.setCurrent(new Alert("Note not saved", r.toString(), null, AlertType.ERROR), inputNote);
                        return false;
               }
            return true;
        }

        /**
         * Makes this canvas current again, always on the month grid, and drops the note editor
         * reference.
         */
        public void GetControl(){
            currentWindow = "calendar";
            owner.display.setCurrent(this);
            repaint();
            inputNote = null;
        }

        /**
         * Acts on the select key. With the menu open it opens the chosen item and closes the menu.
         * Otherwise its effect depends on the current screen.
         */
        private void fireCommand() {
            if (menuSelect) {
                if (selectedMenuIndex == 0) {
                    // "Go to Date" opens the settings screen, seeded with today's date rather than
                    // the selected one.
                    owner.display.setCurrent(new CalendarSettings(owner, this,
                            owner.dateCalc.CurrentBanglaDate, owner.dateCalc.CurrentBanglaMonth,
                            owner.dateCalc.CurrentBanglaYear));
                } else if (selectedMenuIndex == 1) {
                    currentWindow = "month";
                    // The month picker starts on the month currently shown in the grid.
                    selectedMonth = owner.dateCalc.SelectedBanglaMonth;
                    Global.rBtnName = "Back";
                } else if (selectedMenuIndex == 2) {
                    currentWindow = "year";
                    // The year grid is filled with the page of years that contains the selected
                    // year.
                    yearInGrid = owner.dateCalc.SelectedBanglaYear;
                    fillYearGrid(yearInGrid);
                    Global.rBtnName = "Back";
                }
                menuSelect = false;
            } else {
                
                // On the month grid, select opens the note editor with the cell's existing note.
                // The early return skips repaint, since the editor has been given the display.
                if(note && currentWindow.equals("calendar")){
                        String dateName = owner.getDateValue(owner.dateCalc.SelectedBanglaYear, owner.dateCalc.SelectedBanglaMonth, owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX]);
                        inputNote = new Input("Enter Appointment", owner.record.GetNote(dateName), this, owner.display, 0);
                        return;
                }
                else if (currentWindow.equals("year")) {
                    currentWindow = "month";
                    selectedMonth = owner.dateCalc.SelectedBanglaMonth;
                    // The separate year counter moves by the same difference as the selected year
                    // before that year is replaced, as in setSelectedDate.
                    owner.dateCalc.year += (yearGrid[currentY][currentX] - owner.dateCalc.SelectedBanglaYear);
                    owner.dateCalc.SelectedBanglaYear = yearGrid[currentY][currentX];
                    yearInGrid = owner.dateCalc.SelectedBanglaYear;
                    // Choosing a year continues to the month picker and refreshes the leap-year
                    // data for the new year.
                    owner.dateCalc.EvaluateLeapYear();
                } else if(currentWindow.equals("month")){
                    currentWindow = "calendar";
                    Global.rBtnName = "Exit";
                    note = true;
                    // Choosing a month returns to the grid for that month. The day is kept and
                    // looked up by the loop below.
                    owner.dateCalc.SelectedBanglaMonth = selectedMonth;
                    // move the cursor to the selected date, or to the last day of the month
                    for(int j=0; j < rows; j++){
                        boolean f = false;
                        for(int i=0; i < cols; i++)
                            if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][j][i] != 0){
                                owner.dateCalc.currentY = j;
                                owner.dateCalc.currentX = i;
                                // For example, if SelectedBanglaDate is 31 and the month's cells
                                // end at 30, no match is found and the cursor stays on the 30.
                                if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][j][i] == owner.dateCalc.SelectedBanglaDate){
                                    f = true;
                                    break;
                                }
                            }
                        if(f) break;
                    }
                }

            }
            repaint();
        }

        /**
         * Moves up on whichever screen or menu is active. With the menu open, the index wraps from
         * 0 to 2, and only the menu area is repainted.
         */
        private void upTravel(){
            if (menuSelect) {
                if (selectedMenuIndex > 0) {
                    selectedMenuIndex--;
                } else {
                    selectedMenuIndex = 2;
                }
                repaint(2,menuT,menuW+2,menuH+2);
            } else if(currentWindow.equals("calendar")){
                // Moving up one row on the grid. If row 0 is blank in this column, the cursor goes
                // past it to -1, which the next check treats as leaving the month.
                owner.dateCalc.currentY--;
                if(owner.dateCalc.currentY == 0 && owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                    owner.dateCalc.currentY--;
                if(owner.dateCalc.currentY < 0){
                    // Going back from the first month wraps to month 11 of the previous year, and
                    // both year counters drop together.
                    owner.dateCalc.SelectedBanglaMonth--;
                    if(owner.dateCalc.SelectedBanglaMonth < 0){
                        owner.dateCalc.year--;
                        owner.dateCalc.SelectedBanglaYear--;
                        owner.dateCalc.EvaluateLeapYear();
                        owner.dateCalc.SelectedBanglaMonth = 11;
                    }
                    // The previous month is entered at its bottom row in the same column. It steps
                    // up past at most two blank rows to land on a day.
                    owner.dateCalc.currentY = 5;
                    if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                        owner.dateCalc.currentY--;
                    if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                        owner.dateCalc.currentY--;
                }
                // The selected day always follows the cursor cell, so the grid, the note key and
                // the English date agree.
                owner.dateCalc.SelectedBanglaDate = owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX];
                repaint();
            }
            else if (currentWindow.equals("year")) {
                // In the year picker, going up from the top row wraps to the bottom row and loads
                // the previous page of 5 × numYearSelectColumn years.
                currentY--;
                if(currentY<0){
                    currentY = 4;
                    yearInGrid -= 5*Global.numYearSelectColumn;
                    fillYearGrid(yearInGrid);
                }
                    repaint();
            }
            else if (currentWindow.equals("month")) {
                // In the month picker, up moves back one row, or numMonthSelectColumn months. It
                // does nothing on the first row.
                if (selectedMonth - Global.numMonthSelectColumn >= 0)
                    selectedMonth -= Global.numMonthSelectColumn;
                repaint();
            }
        }

        /**
         * Mirror of upTravel. The menu wraps from 2 to 0, and the grid moves down or into the next
         * month.
         */
        private void downTravel() {
            if (menuSelect) {
                if (selectedMenuIndex < 2) {
                    selectedMenuIndex++;
                } else {
                    selectedMenuIndex = 0;
                }
                repaint(2,menuT,menuW+2,menuH+2);
            } else if(currentWindow.equals("calendar")){
                owner.dateCalc.currentY++;
                // A blank cell below, or running past row 5, is marked by setting currentY to 6,
                // which moves to the next month.
                if(owner.dateCalc.currentY < 6 && owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                    owner.dateCalc.currentY = 6;
                if(owner.dateCalc.currentY == 6){
                    owner.dateCalc.SelectedBanglaMonth++;
                    // Going past month 11 wraps to month 0 and advances both year counters.
                    if(owner.dateCalc.SelectedBanglaMonth == 12){
                        owner.dateCalc.year++;
                        owner.dateCalc.SelectedBanglaYear++;
                        owner.dateCalc.EvaluateLeapYear();
                        owner.dateCalc.SelectedBanglaMonth = 0;
                    }
                    // The next month is entered at its top row in the same column. It steps down
                    // past at most two blank leading rows.
                    owner.dateCalc.currentY = 0;
                    if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                        owner.dateCalc.currentY++;
                    if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                        owner.dateCalc.currentY++;
                }
                owner.dateCalc.SelectedBanglaDate = owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX];
                repaint();
            }else if (currentWindow.equals("year")) {
                currentY++;
                // In the year picker, going below row 4 wraps to row 0 and loads the next page of
                // years.
                if(currentY>=5){
                    currentY = 0;
                    yearInGrid += 5*Global.numYearSelectColumn;
                    fillYearGrid(yearInGrid);
                }
                    repaint();
            }
            else if (currentWindow.equals("month")) {
                // Down in the month picker moves forward one row, and only if the result is still
                // a valid month index (11 or less).
                if (selectedMonth + Global.numMonthSelectColumn <= 11)
                    selectedMonth += Global.numMonthSelectColumn;
                repaint();
            }
        }

        /**
         * Moves left. Left and right keys have no effect while the menu is open.
         */
        private void leftTravel(){
            if(menuSelect){

            } else if(currentWindow.equals("calendar")){
                owner.dateCalc.currentX--;
                // Landing on a blank cell before the first day moves to the previous month. There
                // the cursor keeps the new column and searches up from the bottom row.
                if(owner.dateCalc.currentX >= 0 && owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0){
                    owner.dateCalc.SelectedBanglaMonth--;
                    if(owner.dateCalc.SelectedBanglaMonth < 0){
                        owner.dateCalc.year--;
                        owner.dateCalc.SelectedBanglaYear--;
                        owner.dateCalc.EvaluateLeapYear();
                        owner.dateCalc.SelectedBanglaMonth = 11;
                    }
                    owner.dateCalc.currentY = 5;
                    if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                        owner.dateCalc.currentY--;
                    if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                        owner.dateCalc.currentY--;
                }
                else if(owner.dateCalc.currentX < 0){
                    owner.dateCalc.currentX = 6;
                    owner.dateCalc.currentY--;
                    if(owner.dateCalc.currentY < 0 || owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0){
                        owner.dateCalc.SelectedBanglaMonth--;
                        if(owner.dateCalc.SelectedBanglaMonth < 0){
                            owner.dateCalc.year--;
                            owner.dateCalc.SelectedBanglaYear--;
                            owner.dateCalc.EvaluateLeapYear();
                            owner.dateCalc.SelectedBanglaMonth = 11;
                        }
                        owner.dateCalc.currentY = 5;
                        if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                            owner.dateCalc.currentY--;
                        if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                            owner.dateCalc.currentY--;
                    }
                }
                owner.dateCalc.SelectedBanglaDate = owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX];
                repaint();
            }
            else if (currentWindow.equals("year")) {
                // In the year picker, the cursor wraps to the last column of the row above, and
                // from the top-left cell to the previous page.
                currentX--;
                if(currentX<0){
                    currentX = Global.numYearSelectColumn-1;
                    currentY--;
                    if(currentY<0){
                        currentY = 4;
                        yearInGrid -= 5*Global.numYearSelectColumn;
                        fillYearGrid(yearInGrid);
                    }
                }
                    repaint();
            }
            else if (currentWindow.equals("month")) {
                // In the month picker, left moves to the previous index in reading order and stops
                // at 0.
                if (selectedMonth > 0)
                    selectedMonth -= 1;
                repaint();
            }
        }

        /**
         * Moves right. On the grid it goes to the next cell, wraps to the next row, or moves into
         * the next month when it hits a blank cell.
         */
        private void rightTravel() {
            if(menuSelect){

            } else if(currentWindow.equals("calendar")){
                owner.dateCalc.currentX++;
                // A blank cell after the last day moves to the next month's top row, keeping the
                // new column.
                if(owner.dateCalc.currentX < 7 && owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0){
                    owner.dateCalc.SelectedBanglaMonth++;
                    if(owner.dateCalc.SelectedBanglaMonth == 12){
                        owner.dateCalc.year++;
                        owner.dateCalc.SelectedBanglaYear++;
                        owner.dateCalc.EvaluateLeapYear();
                        owner.dateCalc.SelectedBanglaMonth = 0;
                    }
                    owner.dateCalc.currentY = 0;
                }
                else if(owner.dateCalc.currentX == 7){
                    owner.dateCalc.currentX = 0;
                    owner.dateCalc.currentY++;
                    if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0){
                        owner.dateCalc.SelectedBanglaMonth++;
                        if(owner.dateCalc.SelectedBanglaMonth == 12){
                            owner.dateCalc.year++;
                            owner.dateCalc.SelectedBanglaYear++;
                            owner.dateCalc.EvaluateLeapYear();
                            owner.dateCalc.SelectedBanglaMonth = 0;
                        }
                        owner.dateCalc.currentY = 0;
                        if(owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX] == 0)
                            owner.dateCalc.currentY++;
                    }
                }
                owner.dateCalc.SelectedBanglaDate = owner.dateCalc.date_mat[owner.dateCalc.SelectedBanglaMonth][owner.dateCalc.currentY][owner.dateCalc.currentX];
                repaint();
            }
            else if (currentWindow.equals("year")) {
                // In the year picker, the cursor wraps to column 0 of the next row, and from the
                // bottom-right cell to the next page.
                currentX++;
                if(currentX>=Global.numYearSelectColumn){
                    currentX = 0;
                    currentY++;
                    if(currentY>=5){
                        currentY = 0;
                        yearInGrid += 5*Global.numYearSelectColumn;
                        fillYearGrid(yearInGrid);
                    }
                }
                    repaint();
            }
            else if (currentWindow.equals("month")) {
                // In the month picker, right moves to the next index and stops at 11.
                if (selectedMonth < 11)
                    selectedMonth += 1;
                repaint();
            }
        }

        /**
         * Maps keys to actions. Each negative code is matched with the numeric key for the same
         * direction or action, so both work.
         */
        protected void keyPressed(int keyCode) {
            switch (keyCode) {
                case -4:
                case KEY_NUM6:
                    rightTravel();
                    break;

                case -3:
                case KEY_NUM4:
                    leftTravel();
                    break;

                case -1:
                case KEY_NUM2:
                    upTravel();
                    break;

                case -2:
                case KEY_NUM8:
                    downTravel();
                    break;

                // Both codes act as Exit on the month grid, closing the store and ending the
                // MIDlet. On a picker they act as Back, returning to the grid without changing the
                // selected month.
                case -11:
                case -7:
                    if(currentWindow.equals("calendar"))
                        owner.destroyApp(true);
                    else if(currentWindow.equals("month") || currentWindow.equals("year")){
                        currentWindow = "calendar";
                        Global.rBtnName = "Exit";
                        note = true;
                        repaint();
                    }
                    break;

                case -6:
                    // The menu opens and closes with the same key. Only the menu area is
                    // repainted, and after closing, the rest of the frame is not redrawn until the
                    // next full repaint.
                    menuSelect = !menuSelect;
                    repaint(2,menuT,menuW+2,menuH+2);
                    break;

                case KEY_NUM5:
                case -5:
                    fireCommand();
                    break;
            }
        }

        /**
         * Only the arrow and select keys repeat while held. The soft keys are left out, so holding
         * them does not toggle the menu or exit more than once.
         */
        protected void keyRepeated(int keyCode) {
            switch (keyCode) {
                case -4:
                case KEY_NUM6:
                case -3:
                case KEY_NUM4:
                case -1:
                case KEY_NUM2:
                case -2:
                case KEY_NUM8:
                case -5:
                case KEY_NUM5:
                    keyPressed(keyCode);
                    break;
            }
        }

        // fill the year grid with the block of years that contains y
        public void fillYearGrid(int y) {
                // Rounds y down to the first year of its page, where a page is P = 5 ×
                // numYearSelectColumn years. For example, with 5 columns, P is 25, and y=1420
                // gives (1419/25)*25+1 = 1401. The grid then holds 1401 to 1425 in row-major
                // order. The -1 and +1 keep a year such as 1425 on the same page as 1401.
                y = ((y-1)/(5*Global.numYearSelectColumn))*(5*Global.numYearSelectColumn)+1;
                for(int j=0;j<5;j++)
                    for(int i=0;i<Global.numYearSelectColumn;i++)
                        yearGrid[j][i] = y++;
                // The title is set every time the grid is refilled, so it is in place before the
                // first yearSelectionDraw.
                yearGridTitle = "Select a Year";
        }

    }
}

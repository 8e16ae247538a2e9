/*
 * Shows a full-screen canvas for typing a date as dd-mm-yyyy on a phone keypad, then hands the
 * date back to the calendar. The constructor fills a ten-character buffer from the given day,
 * zero-based month and year. Number keys go through addDigit, which rejects some digits and moves
 * the cursor, while the arrow keys move the cursor and skip the dashes at indices 2 and 5. The
 * left soft key parses the buffer and returns to the calendar canvas only if day, month and year
 * are all nonzero; the right soft key returns without changing the date. Both exits restore the
 * soft-key labels held in Global.
 */
package Bangla;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class CalendarSettings extends Canvas {
    BanglaCalendar parent;
    BanglaCalendar.CalendarCanvas canvas;
    /**
     * X of the first character, chosen so that the nine character widths between the first and
     * last centres sit centred on the screen.
     */
    private int dateLeftX;
    /**
     * Index into date of the character under the cursor; it stays within 0 to 9 and never rests on
     * 2 or 5.
     */
    private int selectedPosition = 0;
    /**
     * Day digits sit at 0-1, month digits at 3-4 and year digits at 6-9, with dashes at 2 and 5.
     */
    private char date[] = {'0','0','-','0','0','-','0','0','0','0'};
    
    CalendarSettings(BanglaCalendar parent, BanglaCalendar.CalendarCanvas canvas, int d, int m, int y) {
        this.parent = parent;
        this.canvas = canvas;
        setFullScreenMode(true);
        // The month is shifted by one because it arrives zero-based while the buffer shows 1 to
        // 12; applyDate undoes this shift.
        dateSetting( d+"", m+1+"", y+"");
        dateLeftX = Global.dWidth/2-9*Global.dateFontW/2;
        Global.lBtnName = "Ok";
        Global.rBtnName = "Back";
    }
    
    /**
     * A one-digit day or month is zero padded, so day 7 becomes '0','7'. The year string must have
     * at least four characters or charAt throws, and only its first four are used.
     */
    private void dateSetting(String da, String mn, String y){
        if(da.length() == 1){
            date[0] = '0';  date[1] = da.charAt(0);
        }
        else{
            date[0] = da.charAt(0); date[1] = da.charAt(1);
        }
        if(mn.length() == 1){
            date[3] = '0'; date[4] = mn.charAt(0);
        }
        else{
            date[3] = mn.charAt(0); date[4] = mn.charAt(1);
        }
        date[6] = y.charAt(0);  date[7] = y.charAt(1);
        date[8] = y.charAt(2);  date[9] = y.charAt(3);
    }
    
    protected void paint(Graphics g) {
        canvas.Frame(g);
        g.setFont(Global.dateFont);
        g.setColor(Global.textColor);
        g.drawString("dd-mm-yyyy", Global.dWidth/2, Global.dHeight/2-20, Global.alignC);
        
        int x = dateLeftX;
        for(int i=0; i<10; ++i){              
            // Every character is drawn in the text colour, and the selected one is drawn again in
            // red on top.
            g.drawString(""+date[i], x, Global.dHeight/2, Global.alignC);
            if(i == selectedPosition){
                g.setColor(0xDD2222);
                g.drawString(date[i]+"", x, Global.dHeight/2, Global.alignC);
                g.setColor(Global.textColor);
            }
            x += Global.dateFontW;
        }
    }
    
    private void addDigit(char ch){
        boolean isValid = true;
        // Each rule compares the digit being typed with digits already in the buffer; any single
        // match rejects the key and leaves both the buffer and the cursor unchanged.
        if(selectedPosition == 0 && ch > '3')
            isValid = false;
        if(selectedPosition == 0 && date[1]  > '1' && ch == '3')
            isValid = false;
        if(selectedPosition == 1 && date[0] == '3' && ch > '1')
            isValid = false;
        if(selectedPosition == 3 && ch > '1')
            isValid = false;
        if(selectedPosition == 3 && date[4]  > '2' && ch > '0')
            isValid = false;
        if(selectedPosition == 4 && date[3] == '1' && ch > '2')
            isValid = false;
        // For example, with day 31, typing 6 as the second month digit is rejected, while typing 5
        // is accepted.
        int d = Integer.parseInt(""+date[0]+date[1]);
        if(d == 31 && selectedPosition == 4 && ch >'5')
            isValid = false;
        if(d == 31 && selectedPosition == 3 && ch > '0')
            isValid = false;
        // d is reused here for the month; with month 06 and a first day digit of 3, a nonzero
        // second day digit is rejected, so 30 is accepted but 31 is not.
        d = Integer.parseInt(date[3]+""+date[4]);
        if(d > 5 && selectedPosition == 1 && date[0] > '2' && ch > '0')
            isValid = false;
        if(d > 5 && selectedPosition == 0 && date[1] > '0' && ch == '3')
            isValid = false;
       
        if(isValid){
            // An accepted digit advances the cursor and jumps over a dash; at index 9 the cursor
            // stays where it is.
            date[selectedPosition] = ch;
            if(selectedPosition < 9) selectedPosition++;
            if(selectedPosition == 2 || selectedPosition == 5) selectedPosition++;
        }
    }
    
    private void applyDate() {
        int d = Integer.parseInt(""+date[0]+date[1]);
        int m = Integer.parseInt(""+date[3]+date[4]);
        int y = Integer.parseInt(""+date[6]+date[7]+date[8]+date[9]);
        // A zero day, month or year leaves this screen open and the labels unchanged, so for
        // example 00-05-2020 is ignored.
        if(m != 0 && d != 0 && y != 0){
            parent.setSelectedDate(d, m-1, y);
            parent.display.setCurrent(canvas);
            Global.lBtnName= "Option";
            Global.rBtnName ="Exit";
        }
    }
    
    /**
     * A held key repeats the same action, so holding a number key types that digit again and
     * again.
     */
    protected void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }
    
    protected void keyPressed(int keyCode) {
        switch (keyCode) {
            case -6: // left soft key
                applyDate();
                break;
            case -4: // right
                // The second check skips a dash so the cursor always lands on a digit.
                if(selectedPosition < 9)
                    selectedPosition ++;
                if(selectedPosition == 2 || selectedPosition == 5)
                    selectedPosition ++;
                break;
            case -3: // left
                if(selectedPosition > 0)
                    selectedPosition --;
                if(selectedPosition == 2 || selectedPosition == 5)
                    selectedPosition --;
                break;
            case -7: // right soft key
                parent.display.setCurrent(canvas);
                Global.lBtnName= "Option";
                Global.rBtnName ="Exit";
                break;
            case KEY_NUM0:
                addDigit('0');
                break;
            case KEY_NUM1:
                addDigit('1');
                break;
            case KEY_NUM2:
                addDigit('2');
                break;
            case KEY_NUM3:
                addDigit('3');
                break;
            case KEY_NUM4:
                addDigit('4');
                break;
            case KEY_NUM5:
                addDigit('5');
                break;
            case KEY_NUM6:
                addDigit('6');
                break;
            case KEY_NUM7:
                addDigit('7');
                break;
            case KEY_NUM8:
                addDigit('8');
                break;
            case KEY_NUM9:
                addDigit('9');
                break;
            case -8: // clear: step back, zero the digit and stay on it
                if(selectedPosition > 0)
                    selectedPosition --;
                if(selectedPosition == 2 || selectedPosition == 5)
                    selectedPosition --;
                // addDigit never rejects '0', so it always writes the zero and advances, and the
                // second step back returns the cursor to the zeroed digit; at index 0 the first
                // step back does nothing, so index 0 itself is zeroed.
                addDigit('0');
                if(selectedPosition > 0)
                    selectedPosition --;
                if(selectedPosition == 2 || selectedPosition == 5)
                    selectedPosition --;
                break;
            default:
                break;
        }
        // Every key, including unhandled ones, triggers a repaint.
        repaint();
    }
}

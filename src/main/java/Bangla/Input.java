package Bangla;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Class Input.
 * Text entry screen that hands the entered text back to the calendar canvas.
 */
public class Input
        extends TextBox
        implements CommandListener
{


    private static final Command CMD_OK = new Command( "OK",
            Command.OK, 1 );

    /**
     * Back command.
     */
    private static final Command CMD_BACK = new Command( "Back",
            Command.BACK, 1 );

    private BanglaCalendar.CalendarCanvas parent;
    private Display display;

    /**
     * Parameters are passed to their instances.
     * @param   title
     * @param   text
     * @param   constraints
     */
    public Input( String title, String text,BanglaCalendar.CalendarCanvas parent, Display display, int constraints )
    {
        // Holds at most 100 characters.
        super( title, text,100, constraints );
        this.parent = parent;
        this.display = display;

        addCommand( CMD_OK );
        addCommand( CMD_BACK );

        setCommandListener( this );
        // The box shows itself as soon as it is built.
        display.setCurrent( this );
    }

    /**
     * Handles commands; on OK the entered text is passed to the parent, and control returns to it once the text is saved.
     * @param   c
     * @param   d
     */
    public void commandAction( Command c, Displayable d )
    {
        // Commands are compared by identity, which works because both are shared static instances.
        if( c == CMD_OK )
        {
            // When setText returns false, this box stays on screen.
            if( parent.setText( this.getString() ) )
                parent. GetControl();

        } else if( c == CMD_BACK )
        {
            // Back returns without passing the text on.
            parent. GetControl();
        }
    }

}

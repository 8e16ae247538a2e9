/*
 * Drives the calendar MIDlet end to end. Each test boots it headless in MicroEmulator with a
 * file-backed record store, then feeds key codes, digits and commands to its canvas, date screen
 * and note input. It then checks the selected Bangla date, the English date painted under the
 * grid, and the saved notes. Every key, command and paint goes through callSerially and is waited
 * for, so the test thread never runs beside the emulator's event and paint work. State is read
 * back from DateCalculate fields and by reflection, and a recording Graphics captures the painted
 * text.
 */
package Bangla;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the real MIDlet in MicroEmulator without a window and presses its keys. */
public class BanglaCalendarTest {
    /**
     * Soft and arrow keys use negative codes, so they never clash with digit keys, which the
     * helpers pass as their character values, such as 54 for '6'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;

    /**
     * Filled by start() and used by every helper; a test that calls start() again replaces all
     * three with the new MIDlet's objects.
     */
    BanglaCalendar app;
    DateCalculate cal;
    BanglaCalendar.CalendarCanvas canvas;

    @Before
    public void freshRecordStore() {
        // start() runs the emulator with file-based RMS, so removing this folder before each test
        // gives every test an empty note store.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    @After
    public void stop() {
        // Destroys the MIDlet only while it is still the current one; after a test has already
        // exited it, the bridge no longer holds it and nothing is destroyed twice.
        if (MIDletBridge.getCurrentMIDlet() == app && app != null)
            app.destroyApp(true);
    }

    // --- one test a job ---

    @Test
    public void startsOnTodayWithTodaysEnglishDate() throws Exception {
        start();
        assertEquals(cal.CurrentBanglaYear, cal.SelectedBanglaYear);
        assertEquals(cal.CurrentBanglaMonth, cal.SelectedBanglaMonth);
        // The framed cell is read from date_mat at the selected month and cursor, so at start it
        // must hold today's Bangla day.
        assertEquals(cal.CurrentBanglaDate, framedDay());
        assertEquals(LocalDate.now(), shownDate());
    }

    @Test
    public void arrowsAndDigitsMoveDayByDayAcrossMonthsAndYears() throws Exception {
        start();
        // Day 1 of month 0 of 1392 shows 14 April 1985; every step after it checks that the
        // English date moved by exactly the days pressed.
        go(1, 0, 1392);
        LocalDate day = LocalDate.of(1985, 4, 14);
        assertEquals(day, shownDate());
        // Arrow and digit alternate, so both key paths are covered; 800 days on from 1392/1/1
        // lands on 1394/3/9.
        for (int i = 0; i < 800; i++) // over two years of the old rule into the new one
            day = step(day, i % 2 == 0 ? RIGHT : '6', 1);
        assertEquals("1394/3/9", selected());
        for (int i = 0; i < 200; i++) // a week and a day at a time, so every column goes by
            day = step(step(day, i % 2 == 0 ? DOWN : '8', 7), RIGHT, 1);
        // Mirrors the loop above with UP or '2' and then LEFT, so the 200 rounds of 8 days forward
        // and 8 back cancel out.
        for (int i = 0; i < 200; i++)
            day = step(step(day, i % 2 == 0 ? UP : '2', -7), LEFT, -1);
        // 800 single days back undo the first loop, returning the selection to 1392/1/1.
        for (int i = 0; i < 800; i++)
            day = step(day, i % 2 == 0 ? LEFT : '4', -1);
        assertEquals("1392/1/1", selected());
    }

    @Test
    public void goToDateShowsTheTypedDateAndBackKeepsTheOld() throws Exception {
        start();
        // Digits go day, month, year: 15, 2, 1400, which shows 29 May 1993.
        goTo("15021400");
        assertEquals("1400/2/15", selected());
        assertEquals(LocalDate.of(1993, 5, 29), shownDate());

        CalendarSettings date = dateScreen();
        type(date, "01011401");
        // The right soft key cancels, so the selection stays as it was and the left label returns
        // to the calendar's.
        press(date, RIGHT_SOFT);
        shown(BanglaCalendar.CalendarCanvas.class);
        assertEquals("1400/2/15", selected());
        assertEquals("Option", Global.lBtnName);

        date = dateScreen();
        type(date, "10");
        // Two LEFT presses take the cursor back over the two typed digits, so the eight digits
        // that follow overwrite the entry from its first place.
        press(date, LEFT);
        press(date, LEFT);
        type(date, "30091380"); // Poush 1380 has 29 days: its last is taken
        press(date, LEFT_SOFT);
        shown(BanglaCalendar.CalendarCanvas.class);
        assertEquals("1380/9/29", selected());
    }

    @Test
    public void goToMonthShowsThatMonthOfTheSelectedYear() throws Exception {
        start();
        go(10, 0, 1420);
        key(LEFT_SOFT, DOWN, FIRE);
        assertEquals("month", get(canvas, "currentWindow"));
        // Month window order puts Bhadro at index 4, so with day 10 kept the selection reads
        // 1420/5/10.
        key(RIGHT, DOWN, FIRE); // Joishtho, then the row below: Bhadro
        assertEquals("calendar", get(canvas, "currentWindow"));
        assertEquals("1420/5/10", selected());
    }

    @Test
    public void goToYearPagesTwentyYearsAndTakesOne() throws Exception {
        start();
        go(10, 0, 1433);
        key(LEFT_SOFT, DOWN, DOWN, FIRE);
        assertEquals("year", get(canvas, "currentWindow"));
        // The page holding 1433 runs 1421 to 1440, five rows of four years, so the last cell is
        // 1440.
        assertEquals(1421, canvas.yearGrid[0][0]);
        assertEquals(1440, canvas.yearGrid[4][3]);
        key(UP); // past the first row: the twenty before
        assertEquals(1401, canvas.yearGrid[0][0]);
        // Paging up leaves the cursor on the bottom row of the earlier page; paging down puts it
        // on the top row.
        assertEquals(4, canvas.currentY);
        key(DOWN); // past the last row: the twenty after
        assertEquals(1421, canvas.yearGrid[0][0]);
        assertEquals(0, canvas.currentY);
        // RIGHT then FIRE takes 1422 from the top row and opens the month window; FIRE there takes
        // the first month, keeping day 10.
        key(RIGHT, FIRE);
        assertEquals("month", get(canvas, "currentWindow"));
        key(FIRE);
        assertEquals("1422/1/10", selected());
        assertEquals(LocalDate.of(2015, 4, 23), shownDate());
    }

    @Test
    public void appointmentNotesAreAddedChangedAndBackedOut() throws Exception {
        start();
        go(5, 2, 1440);
        Input note = openNote();
        assertEquals("Enter Appointment", note.getTitle());
        assertEquals("", note.getString());
        // Marks counts fillTriangle calls, so zero means no note is drawn in the grid yet.
        assertEquals(0, paint().marks);
        answer(note, "dentist", "CMD_OK");
        // Notes are keyed by year, then month index and day, each padded to two digits: day 5,
        // month 2, year 1440 gives 14400205.
        assertEquals("dentist", app.record.GetNote("14400205"));

        note = openNote();
        assertEquals("dentist", note.getString());
        MIDletAccess phone = MIDletBridge.getMIDletAccess(app);
        phone.pauseApp(); // a call comes in, then the MIDlet resumes
        phone.startApp();
        // An empty serial call waits until the resume's queued work has run before the display is
        // checked.
        serially(() -> { });
        assertSame(note, Display.getDisplay(app).getCurrent());
        answer(note, "dentist at five", "CMD_OK");
        answer(openNote(), "nothing", "CMD_BACK");
        // Changing a note replaces its record, and BACK saves nothing, so one record remains.
        assertEquals(1, app.record.recordStore.getNumRecords());
        assertEquals("dentist at five", app.record.GetNote("14400205"));
        assertEquals(1, paint().marks);

        // Closing the MIDlet's own store makes the next write fail.
        app.record.recordStore.closeRecordStore(); // the next write fails
        go(6, 2, 1440);
        Input unsaved = openNote();
        command(unsaved, "lunch", "CMD_OK");
        shown(Alert.class); // says so, and OK on it goes back to the note
        // A date with no note reads back as an empty string.
        assertEquals("", app.record.GetNote("14400206"));
        // Reopens the store so the MIDlet's field holds an open store again before stop() destroys
        // it.
        app.record.recordStore = RecordStore.openRecordStore("notefile", true);
    }

    @Test
    public void notesBeforeTodayAreRemovedAtStart() throws Exception {
        start();
        String today = app.getDateValue(cal.CurrentBanglaYear, cal.CurrentBanglaMonth, cal.CurrentBanglaDate);
        String lastYear = app.getDateValue(cal.CurrentBanglaYear - 1, cal.CurrentBanglaMonth, cal.CurrentBanglaDate);
        String nextYear = app.getDateValue(cal.CurrentBanglaYear + 1, 0, 1);
        app.record.AddNew(lastYear, "gone");
        app.record.AddNew(today, "today");
        app.record.AddNew(nextYear, "later");
        // Exit with notes saved keeps the store, so the restart reads all three notes and removes
        // only the one dated before today.
        key(RIGHT_SOFT);
        start();
        assertEquals("", app.record.GetNote(lastYear));
        assertEquals("today", app.record.GetNote(today));
        assertEquals("later", app.record.GetNote(nextYear));
        assertEquals(2, app.record.recordStore.getNumRecords());
    }

    @Test
    public void backReturnsToTheCalendarAndExitEndsTheMidlet() throws Exception {
        start();
        key(LEFT_SOFT, DOWN, FIRE);
        assertEquals("Back", Global.rBtnName);
        key(RIGHT_SOFT);
        assertEquals("calendar", get(canvas, "currentWindow"));
        key(LEFT_SOFT, DOWN, FIRE); // the menu still marks Go to Month
        // The DOWN moves one past the remembered second entry, so the year window opens.
        assertEquals("year", get(canvas, "currentWindow"));
        key(RIGHT_SOFT);
        assertEquals("calendar", get(canvas, "currentWindow"));
        assertEquals("Exit", Global.rBtnName);
        key(RIGHT_SOFT);
        // After Exit the bridge no longer holds this MIDlet as the current one.
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
        try { // no note left: the store was deleted
            RecordStore.openRecordStore("notefile", false);
            fail("notefile still there");
        } catch (RecordStoreNotFoundException expected) {
        }
    }

    @Test
    public void englishDateOfOldYearsComesFromTheOldRule() throws Exception {
        start();
        goTo("01011380"); // from the table
        assertEquals("14 Apr 1973", paint().last);
        goTo("01011350"); // counted back from 1360 with the old leap years
        assertEquals("15 Apr 1943", paint().last);
        goTo("01011394"); // the new rule
        // Text for this year has runs of two spaces; shownDate collapses them before parsing.
        assertEquals("14  Apr  1987", paint().last);

        TimeZone zone = TimeZone.getDefault();
        try { // half past eleven at night where the clocks move on the last Sundays of April and October
            // Picks the raw offset that makes local time 23:30 now: at 10:00 UTC, 23.5 - 10 = 13.5
            // hours, which is over 12, so it becomes -10.5 hours.
            int hour = 3600000, day = 24 * hour, raw = (int) ((23 * hour + hour / 2 - System.currentTimeMillis() % day + day) % day);
            SimpleTimeZone late = new SimpleTimeZone(raw > 12 * hour ? raw - day : raw, "late",
                    Calendar.APRIL, -1, Calendar.SUNDAY, 2 * hour, Calendar.OCTOBER, -1, Calendar.SUNDAY, 2 * hour);
            // If this zone is in daylight time now, local time would read 00:30, so an hour comes
            // off the raw offset to keep 23:30.
            if (late.inDaylightTime(new java.util.Date()))
                late.setRawOffset(late.getRawOffset() - hour);
            TimeZone.setDefault(late);
            goTo("16011380"); // the day the clocks went forward in 1973
            // With the local clock just before midnight on a day an hour short, the English date
            // must still come out as 29 April.
            assertEquals("29 Apr 1973", paint().last);
        } finally {
            // Restores the real zone so later tests are not run at the forced time.
            TimeZone.setDefault(zone);
        }
    }

    // --- the rules the jobs rest on ---

    @Test
    public void monthLengthsInBothRules() throws Exception {
        start();
        int[] common = {31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 30, 30};
        // Only the eleventh month differs: 31 days in a leap year of the new rule, 30 otherwise.
        int[] leap = {31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 31, 30};
        assertArrayEquals(leap, lengths(1430));   // Falgun 2024
        assertArrayEquals(common, lengths(1431)); // Falgun 2025
        assertArrayEquals(leap, lengths(1406));   // 2000
        assertArrayEquals(common, lengths(1506)); // 2100
        // Old-rule years come with uneven months, some of 32 or 29 days, and even years next to
        // each other differ.
        assertArrayEquals(new int[]{30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31}, lengths(1373));
        assertArrayEquals(new int[]{30, 32, 32, 32, 32, 31, 29, 29, 29, 29, 30, 31}, lengths(1357));
        assertArrayEquals(new int[]{30, 32, 32, 32, 32, 31, 29, 29, 29, 29, 30, 30}, lengths(1358));
    }

    @Test
    public void eachMonthStartsOnTheWeekdayAfterTheMonthBefore() throws Exception {
        start();
        LocalDate next = null;
        for (int y = 1300; y <= 1440; y++)
            for (int m = 0; m < 12; m++) {
                go(1, m, y);
                LocalDate first = shownDate();
                if (next != null)
                    assertEquals(y + "/" + (m + 1), next, first);
                // DayOfWeek runs Monday 1 to Sunday 7, so modulo 7 gives Saturday 6 and Sunday 0;
                // column 0 maps to (0 + 6) % 7 = 6, Saturday.
                assertEquals(y + "/" + (m + 1), first.getDayOfWeek().getValue() % 7, (cal.currentX + 6) % 7); // column 0 is Saturday
                // Lengths are read from the year now selected, before the next go changes it.
                next = first.plusDays(lengths()[m]);
            }
    }

    @Test
    public void goToDateRefusesImpossibleDigitsAndZeroDates() throws Exception {
        start();
        CalendarSettings date = dateScreen();
        String before = typed(date);
        type(date, "4"); // no day starts with 4
        assertEquals(before, typed(date));
        type(date, "0101");
        press(date, LEFT);
        press(date, LEFT);
        type(date, "213"); // no month starts with 2, no 13th month
        assertEquals("01-11", typed(date).substring(0, 5));
        // The typed 1 moved the cursor on, while the refused 3 left it there.
        assertEquals(4, get(date, "selectedPosition"));
        press(date, CLEAR); // steps back and zeroes the digit
        assertEquals("01-01", typed(date).substring(0, 5));
        assertEquals(3, get(date, "selectedPosition"));
        // The month becomes 06, which the four LEFT presses below then guard against a day
        // starting with 3.
        type(date, "06");
        for (int i = 0; i < 4; i++)
            press(date, LEFT);
        type(date, "3"); // no 31st in the months from the sixth on
        assertEquals("01-06", typed(date).substring(0, 5));
        press(date, LEFT);
        press(date, LEFT);
        type(date, "00");
        press(date, LEFT_SOFT); // a zero day stays on the screen
        // Gives any screen change time to happen before checking that none did.
        Thread.sleep(100);
        assertSame(date, Display.getDisplay(app).getCurrent());
        assertEquals("Ok", Global.lBtnName);
        // A refused date leaves the selected day at today.
        assertEquals(cal.CurrentBanglaDate, cal.SelectedBanglaDate);
    }

    // --- helpers ---

    void start() throws Exception {
        // The cast to BanglaCalendar below needs the MIDlet loaded by the same class loader as
        // this test.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "Bangla.BanglaCalendar"});
        app = (BanglaCalendar) MIDletBridge.getCurrentMIDlet();
        cal = (DateCalculate) get(app, "dateCalc");
        canvas = shown(BanglaCalendar.CalendarCanvas.class);
    }

    <T> T shown(Class<T> type) throws InterruptedException {
        // Polls up to 300 times at 10 ms, about three seconds, before failing.
        for (int i = 0; i < 300; i++, Thread.sleep(10)) {
            Object current = Display.getDisplay(app).getCurrent();
            if (type.isInstance(current))
                return type.cast(current);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Runs r where MicroEmulator runs key events: serially with the paints. */
    void serially(Runnable r) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch lets the test thread wait for the serial call; if it has not run within 10
        // seconds, the assertion fails.
        Display.getDisplay(app).callSerially(() -> { r.run(); done.countDown(); });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    void key(int... codes) throws InterruptedException {
        // One serial call per key, so each key is fully handled before the next is sent.
        for (int code : codes)
            serially(() -> canvas.keyPressed(code));
    }

    void press(CalendarSettings date, int code) throws InterruptedException {
        serially(() -> date.keyPressed(code));
    }

    void type(CalendarSettings date, String digits) throws InterruptedException {
        for (char c : digits.toCharArray())
            press(date, c);
    }

    void go(int d, int m, int y) throws InterruptedException {
        serially(() -> app.setSelectedDate(d, m, y));
    }

    static String typed(CalendarSettings date) throws Exception {
        // The date field holds the typed text with separators, such as 01-11 for day then month.
        return new String((char[]) get(date, "date"));
    }

    CalendarSettings dateScreen() throws Exception {
        // LEFT_SOFT opens the menu and FIRE takes its first entry, the date screen.
        key(LEFT_SOFT, FIRE);
        return shown(CalendarSettings.class);
    }

    void goTo(String ddmmyyyy) throws Exception {
        CalendarSettings date = dateScreen();
        type(date, ddmmyyyy);
        press(date, LEFT_SOFT);
        shown(BanglaCalendar.CalendarCanvas.class);
    }

    Input openNote() throws Exception {
        key(FIRE);
        return shown(Input.class);
    }

    void answer(Input note, String text, String command) throws Exception {
        command(note, text, command);
        shown(BanglaCalendar.CalendarCanvas.class);
    }

    void command(Input note, String text, String command) throws Exception {
        note.setString(text);
        // The command fields are static, so they are read with a null target after opening access.
        Field f = Input.class.getDeclaredField(command);
        f.setAccessible(true);
        Command c = (Command) f.get(null);
        // Sent serially, as the emulator would deliver a command.
        serially(() -> note.commandAction(c, note));
    }

    int framedDay() {
        // date_mat holds day numbers by month, row and column, so the cursor's cell is the framed
        // day.
        return cal.date_mat[cal.SelectedBanglaMonth][cal.currentY][cal.currentX];
    }

    LocalDate step(LocalDate day, int code, int days) throws InterruptedException {
        key(code);
        assertEquals(day.plusDays(days), shownDate());
        return day.plusDays(days);
    }

    String selected() {
        // Month is shown from 1, unlike its index.
        return cal.SelectedBanglaYear + "/" + (cal.SelectedBanglaMonth + 1) + "/" + framedDay();
    }

    int[] lengths(int y) throws InterruptedException {
        go(1, 0, y);
        return lengths();
    }

    /** Month lengths of the year shown. */
    int[] lengths() {
        int[] n = new int[12];
        // The largest day number in a month's grid is its length.
        for (int m = 0; m < 12; m++)
            for (byte[] row : cal.date_mat[m])
                for (byte d : row)
                    n[m] = Math.max(n[m], d);
        return n;
    }

    /** The English date that the calendar shows under its grid. */
    LocalDate shownDate() throws InterruptedException {
        // The day is padded so the two-digit pattern parses it: "14  Apr  1987" becomes "14 Apr
        // 1987", and "5 Apr" becomes "05 Apr".
        return LocalDate.parse(paint().last.replaceAll(" +", " ").replaceAll("^(\\d) ", "0$1 "),
                DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    /** Paints serially too, so that no paint of MicroEmulator's runs beside it. */
    Screen paint() throws InterruptedException {
        Screen screen = new Screen();
        serially(() -> canvas.paint(screen));
        return screen;
    }

    /** Records what the canvas writes and how many note marks it draws. */
    static class Screen extends Graphics {
        String last;
        int marks;
        /**
         * Keeps only the final string of a paint, which the tests read as the English date line.
         */
        public void drawString(String s, int x, int y, int anchor) { last = s; }
        /**
         * Each triangle filled counts as one note mark.
         */
        public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) { marks++; }
        public void setColor(int rgb) { }
        public void setColor(int r, int g, int b) { }
        public void setFont(Font font) { }
        public void fillRect(int x, int y, int w, int h) { }
        public void drawRect(int x, int y, int w, int h) { }
        public void drawLine(int x1, int y1, int x2, int y2) { }
        public void drawImage(Image img, int x, int y, int anchor) { }
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared in the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void delete(File f) {
        // listFiles gives null for a plain file or a missing path; contents go first because
        // File.delete cannot remove a non-empty folder.
        File[] inside = f.listFiles();
        if (inside != null)
            for (File g : inside)
                delete(g);
        f.delete();
    }
}

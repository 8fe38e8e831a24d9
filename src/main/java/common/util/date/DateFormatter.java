/*
 * Formats dates as US-style text: an instance method prints the current time in one of four fixed
 * patterns, and a static method reparses server date text into the display pattern.
 */
package common.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts: the current date in a fixed style, or a server date made readable. */
public class DateFormatter {

    /** Styles of {@link #format(int)}. */
    private static final String[] PATTERNS = {
            "MM/dd/yyyy",              // 0: date
            "HH:mm:ss",                // 1: time
            "yyyy-MM-dd'T'HH:mm:ss",   // 2: stamp stored with saved-search counts
            "MM/dd/yyyy h:mm a"        // 3: date and time for display
    };

    /** Server date patterns tried by {@link #format(String)}. */
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
    };

    /** The current date/time in style 0-3 (other values use style 0). */
    public String format(int style) {
        String pattern = style >= 0 && style < PATTERNS.length ? PATTERNS[style] : PATTERNS[0];
        // A new formatter on each call means no formatter is shared between calls, and Locale.US
        // keeps the AM/PM marker in English.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * A server date ("yyyy-MM-dd'T'HH:mm:ss" and shorter forms) in display style 3. Text in
     * another form is returned as given; null gives "".
     */
    public static String format(String serverDate) {
        if (serverDate == null) {
            return "";
        }
        String text = serverDate.trim();
        // Patterns go from longest to shortest because parse reads only the start of the text, so
        // trying "yyyy-MM-dd" first would accept a full stamp and drop its time.
        for (String pattern : SERVER_PATTERNS) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
                // Non-lenient parsing rejects a value such as month 13 instead of rolling it over;
                // a parsed time of 14:07:00 prints as 2:07 PM.
                parser.setLenient(false);
                Date date = parser.parse(text);
                return new SimpleDateFormat(PATTERNS[3], Locale.US).format(date);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return text;
    }
}

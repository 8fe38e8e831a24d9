/*
 * Checks a date in two stages: a regex fixes the shape, then a strict US-locale SimpleDateFormat
 * rejects days that do not exist.
 */
package app.mobile.shared.text.validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Checks a date answer: a real calendar date written MM/DD/YYYY. */
public final class DateValidator {

    private DateValidator() {
    }

    public static boolean isValid(String text) {
        // The regex requires two-digit month and day, so 1/5/2020 fails even though the parser
        // alone would accept it.
        if (text == null || !text.trim().matches("\\d{2}/\\d{2}/\\d{4}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // Strict parsing makes 02/30/2021 throw instead of rolling over into March, so such a date
        // returns false.
        format.setLenient(false);
        try {
            format.parse(text.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}

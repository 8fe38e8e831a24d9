/*
 * Cleans up typed text in two ways: formatKey turns a name into a key, and format reshapes an
 * answer by its question type. format first trims the text and collects its digits. Dates and
 * phones are rebuilt from those digits. Currency is parsed as a number instead. Whatever cannot be
 * reshaped comes back trimmed.
 */
package app.common.text.format;

import java.util.Locale;

/**
 * Normalises typed text: answers of the apply questions (date, phone, currency) and names used
 * as keys (file names of the filter data).
 */
public class AnswerFormatter {

    /**
     * A name as a key: trimmed, runs of characters other than letters and digits replaced by one
     * "_". "NEW YORK" gives "NEW_YORK". Null gives "".
     */
    public static String formatKey(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().replaceAll("[^\\p{L}\\p{Nd}]+", "_");
    }

    /**
     * Corrects an answer of the given question type: 6 date (digits as MM/DD/YYYY), 7 phone
     * (ten digits as (999) 999-9999), 8 currency (a number with two decimals). Text that cannot
     * be corrected, and other types, come back trimmed but otherwise unchanged.
     */
    public static String format(String answer, int type) {
        if (answer == null) {
            return "";
        }
        String text = answer.trim();
        // All non-digits are dropped, so "01-02-2024" gives "01022024" and "(410) 555.0100" gives
        // "4105550100".
        String digits = text.replaceAll("\\D", "");
        switch (type) {
            case 6:
                if (digits.length() == 8) {
                    // Only exactly eight digits are accepted, sliced as 2+2+4: "01022024" becomes
                    // "01/02/2024".
                    return digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits.substring(4);
                }
                return text;
            case 7:
                // A leading country code 1 is stripped: "+1 410 555 0100" has 11 digits, which
                // become the 10 digits "4105550100".
                if (digits.length() == 11 && digits.startsWith("1")) {
                    digits = digits.substring(1);
                }
                if (digits.length() == 10) {
                    return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
                }
                return text;
            case 8:
                // Only digits and dots are kept: "$1,234.5" gives "1234.5", which formats as
                // "1234.50". An empty result or two dots makes parseDouble throw, so the trimmed
                // text is returned.
                String amount = text.replaceAll("[^0-9.]", "");
                try {
                    return String.format(Locale.US, "%.2f", Double.parseDouble(amount));
                } catch (NumberFormatException e) {
                    return text;
                }
            default:
                return text;
        }
    }
}

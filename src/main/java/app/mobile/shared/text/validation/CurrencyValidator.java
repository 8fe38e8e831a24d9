/*
 * Accepts trimmed text of one or more digits, a dot and exactly two digits. For example, 12.50
 * passes, while 12, 12.5 and null fail.
 */
package app.mobile.shared.text.validation;

/** Checks a currency answer: an amount with two decimals, e.g. 1250.00. */
public class CurrencyValidator {

    public boolean isValid(String text) {
        return text != null && text.trim().matches("\\d+\\.\\d{2}");
    }
}

/*
 * Accepts only the trimmed form (555) 123-4567, with one space after the parenthesis. Bare digits,
 * other separators and null fail.
 */
package app.mobile.shared.text.validation;

/** Checks a phone answer: ten digits written (999) 999-9999. */
public class PhoneValidator {

    public boolean isValid(String text) {
        return text != null && text.trim().matches("\\(\\d{3}\\) \\d{3}-\\d{4}");
    }
}

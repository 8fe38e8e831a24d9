/*
 * Checks that text is a whole number by matching the entire string, so "-7" and "042" pass while
 * "+7", "1.5" and "" fail; length is not limited.
 */
package common.util.validation;

/** Checks typed numbers. */
public final class NumberValidator {

    private NumberValidator() {
    }

    /** True for a whole number (digits, with an optional leading minus). */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("-?\\d+");
    }
}

/*
 * Holds one form check's message, set once in the constructor and never changed. A null passed in
 * comes back as null from getMessage.
 */
package lib.mobile.common.core.intake.data;

/** The outcome of a form check: the message lists what is wrong, blank when nothing is. */
public class ValidationResult {

    private final String message;

    public ValidationResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

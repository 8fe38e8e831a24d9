/*
 * Holds static checks on text typed by the user; the class cannot be instantiated.
 */
package app.core.network.session.text;

/** Small checks on text typed by the user. */
public final class TextCheck {

    private TextCheck() {
    }

    /** True for a non-empty run of ASCII digits that fits an int (e.g. a salary). */
    public static boolean isNumeric(String text) {
        // At most nine digits keeps the value at or below 999,999,999, under the int limit of
        // 2,147,483,647.
        if (text == null || text.isEmpty() || text.length() > 9) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Signs, spaces and non-ASCII digits fail, while leading zeros such as "007" pass.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}

/*
 * An immutable value that pairs an input key and a view id with the entered value and its code.
 * toString renders these as InputItem{key/view=value [code]} for logging.
 */
package app.profile.data.input;

/** One input of the profile screens: which field (input key, view), the value and its code. */
public class InputItem {

    private final int inputKey;
    private final int viewId;
    private final String value;
    private final String code;

    /**
     * value and code are stored as given with no null check, and toString prints null for them.
     */
    public InputItem(int inputKey, int viewId, String value, String code) {
        this.inputKey = inputKey;
        this.viewId = viewId;
        this.value = value;
        this.code = code;
    }

    public int getInputKey() {
        return inputKey;
    }

    public int getViewId() {
        return viewId;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "InputItem{" + inputKey + "/" + viewId + "=" + value + " [" + code + "]}";
    }
}

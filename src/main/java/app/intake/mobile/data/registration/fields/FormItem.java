/*
 * Holds one form field: a fixed key and label, plus a value and a marked flag that change as the
 * user edits and as the form is checked.
 */
package app.intake.mobile.data.registration.fields;

/** One field of the registration form. */
public class FormItem {

    private final int key;
    private final String label;
    private String value;
    /**
     * FormEntryAdapter draws a marked field's label in red.
     */
    private boolean marked = false;

    public FormItem(int key, String label, String value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }

    public int getKey() { return key; }
    public String getLabel() { return label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isMarked() { return marked; }
    public void setMarked(boolean marked) { this.marked = marked; }
}

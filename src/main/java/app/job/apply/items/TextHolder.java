/*
 * Base of the item classes: one protected text field that starts as an empty string when no text
 * is passed.
 */
package app.job.apply.items;

public class TextHolder {
    protected String text;

    public TextHolder() {
        this("");
    }

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

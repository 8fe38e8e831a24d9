/*
 * A text item that adds only a constructor taking its text.
 */
package app.job.apply.items;

public class PlainItem extends TextHolder {

    public PlainItem(String text) {
        this.text = text;
    }
}

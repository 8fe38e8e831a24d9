/*
 * A text item that adds only a constructor setting its text.
 */
package app.job.apply.items;

public class TextItem extends TextHolder {

    public TextItem(String text) {
        this.text = text;
    }
}

/*
 * A text item with a title fixed at construction beside its changeable text.
 */
package app.job.apply.items;

public class TitledItem extends TextHolder {
    private String title;

    public TitledItem(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return this.title;
    }
}

/*
 * A text item carrying an id and an end value, both fixed at construction and read only through
 * getters.
 */
package app.job.apply.items;

public class RangeItem extends TextHolder {
    private int id;
    private int end;

    /**
     * Id and end are stored as given.
     */
    public RangeItem(String text, String nameAndId, int id, int end) {
        setText(text);
        this.id = id;
        this.end = end;
    }

    public int getEnd() {
        return this.end;
    }

    public int getId() {
        return this.id;
    }
}

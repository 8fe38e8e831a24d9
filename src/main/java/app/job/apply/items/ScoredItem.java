/*
 * A text item tagged with an int kind and an id. Both are fixed at construction and read only
 * through getters.
 */
package app.job.apply.items;

public class ScoredItem extends TextHolder {
    private int kind;
    private int id;

    /**
     * The two-argument form stores an id of -1.
     */
    public ScoredItem(String text, int kind) {
        this(text, kind, -1);
    }

    public ScoredItem(String text, int kind, int id) {
        this.text = text;
        this.kind = kind;
        this.id = id;
    }

    public int getKind() {
        return this.kind;
    }

    public int getId() {
        return this.id;
    }
}

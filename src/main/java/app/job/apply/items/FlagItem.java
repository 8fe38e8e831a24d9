/*
 * A text item with one boolean flag, false unless the constructor or setFlag sets it.
 */
package app.job.apply.items;

public class FlagItem extends TextHolder {
    private boolean flag;

    public FlagItem() {
        this(false);
    }

    public FlagItem(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

/*
 * A text item with an active flag and a level; level has no setter here, so it stays 0.
 */
package app.job.apply.items;

public class StatusItem extends TextHolder {
    private boolean active;
    private int level;

    public boolean isActive() {
        return this.active;
    }

    public int getLevel() {
        return this.level;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

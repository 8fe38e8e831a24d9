/*
 * Holds the title, description and mode number of one row. The fields are final, so a row is fixed
 * once built. HeaderItem extends it with mode 0.
 */
package app.cards.core.logic.model.scan;

/** A row of the terminal's mode list: 2 = import (handheld camera), 3 = scan (kiosk). */
public class ModeItem {

    private final String title;
    private final String description;
    private final int mode;

    public ModeItem(String title, String description, int mode) {
        this.title = title;
        this.description = description;
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getMode() {
        return mode;
    }
}

/*
 * Lets one heading row serve two lists. As a ModeItem with mode 0 and no description, it fits the
 * mode list, where ModeAdapter disables it. As a FieldListItem, it heads the event list, where
 * EventListAdapter adds the new-event button under it.
 */
package app.cards.core.logic.model.scan;

import app.client.main.core.fieldintake.model.FieldListItem;

/** A header row of a list; in the terminal's mode list a ModeItem that leads nowhere (mode 0). */
public class HeaderItem extends ModeItem implements FieldListItem {

    private final int type;
    private final String title;

    public HeaderItem(int type, String title) {
        super(title, "", 0);
        this.type = type;
        this.title = title;
    }

    public HeaderItem(String title) {
        this(0, title);
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}

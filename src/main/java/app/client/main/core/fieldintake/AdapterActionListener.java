package app.client.main.core.fieldintake;

/** Actions of the event detail rows. */
public interface AdapterActionListener {

    /** The registrants section's add action, with the screen to leave. */
    void addRegistrant(String dismissTag);

    /** A registrant row: true selects (edit), false deselects. */
    void onDetailItemAction(boolean eventRequest, int listIndex);

    /** The save row. */
    void saveEvent();
}

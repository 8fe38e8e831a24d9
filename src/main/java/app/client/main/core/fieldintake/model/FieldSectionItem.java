/*
 * Holds a section row of the event detail by data type and label. EventDetailAdapter turns type 11
 * into a label with an add-registrant button, and type 12 into a save button.
 */
package app.client.main.core.fieldintake.model;

/** A section row of the event detail; the registrants section (11) carries its event's ids. */
public class FieldSectionItem implements FieldListItem {

    private final int dataType;
    private final String label;
    private final String eventId;
    private final long localId;

    public FieldSectionItem(int dataType, String label) {
        // Sections other than the registrants section take an empty event id and local id 0.
        this(dataType, label, "", 0L);
    }

    public FieldSectionItem(int dataType, String label, String eventId, long localId) {
        this.dataType = dataType;
        this.label = label;
        this.eventId = eventId;
        this.localId = localId;
    }

    public int getDataType() {
        return dataType;
    }

    public String getLabel() {
        return label;
    }

    public String getEventId() {
        return eventId;
    }

    public long getLocalId() {
        return localId;
    }
}

package app.client.main.core.fieldintake.model;

/** A row of the event list or the event detail. */
public interface FieldListItem {
}

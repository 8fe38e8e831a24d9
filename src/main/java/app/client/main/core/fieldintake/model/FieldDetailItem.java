/*
 * Describes one labelled value of an event's detail screen, keyed by a numeric data type. The
 * static helpers build, from a FieldEvent and string resources, the value map and each type's
 * label. EventDetailAdapter reads the value and, for new events, writes it.
 */
package app.client.main.core.fieldintake.model;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.StringResolver;
import lib.mobile.common.core.intake.data.FieldEvent;

/** A value row of the event detail: 2 title, 3 date, 4 time, 6-7 address, 8 city, 9 county, 10 state. */
public class FieldDetailItem implements FieldListItem {

    private final int dataType;
    private final String label;
    /**
     * Not final: EventDetailAdapter's text watcher updates it as the user types.
     */
    private String value;

    public FieldDetailItem(int dataType, String label, String value) {
        this.dataType = dataType;
        this.label = label;
        this.value = value;
    }

    public int getDataType() {
        return dataType;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The event's values keyed by row data type. */
    public static SparseArray<String> buildValues(Context ctx, FieldEvent e) {
        // Types 1 and 5 are never filled, so values.get for them returns null.
        SparseArray<String> values = new SparseArray<>();
        values.put(2, e.getTitle());
        values.put(3, e.getDate());
        values.put(4, e.getTime());
        values.put(6, e.getAddressLine1());
        values.put(7, e.getAddressLine2());
        values.put(8, e.getCity());
        values.put(9, e.getCounty());
        values.put(10, e.getState());
        return values;
    }

    public static String getLabel(Context ctx, int dataType) {
        // Covers the same types buildValues fills; any other type, such as a section type, gets an
        // empty label.
        switch (dataType) {
            case 2: return StringResolver.resolve(ctx, StringIds.eventTitleLabel);
            case 3: return StringResolver.resolve(ctx, StringIds.eventDateLabel);
            case 4: return StringResolver.resolve(ctx, StringIds.eventTimeLabel);
            case 6: return StringResolver.resolve(ctx, StringIds.eventAddress1Label);
            case 7: return StringResolver.resolve(ctx, StringIds.eventAddress2Label);
            case 8: return StringResolver.resolve(ctx, StringIds.eventCityLabel);
            case 9: return StringResolver.resolve(ctx, StringIds.eventCountyLabel);
            case 10: return StringResolver.resolve(ctx, StringIds.eventStateLabel);
            default: return "";
        }
    }
}

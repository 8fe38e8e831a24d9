/*
 * Holds one outreach event's details and the registrants recorded at it, as a list item for field
 * intake. Every text field starts as "" rather than null. isValid checks that title, date and
 * state are filled, and buildKey derives a case-insensitive identity from the same three fields.
 * The registrant list is created once and returned as itself, so callers add to it directly.
 */
package lib.mobile.common.core.intake.data;

import java.util.ArrayList;
import java.util.List;

import app.client.main.core.fieldintake.model.FieldListItem;
import app.client.shared.data.model.Registrant;

/** An outreach event and the people registered at it. */
public class FieldEvent implements FieldListItem {

    /**
     * Setters store values as given. buildKey needs title, date and state to be non-null, while
     * isValid treats null as blank.
     */
    private String title = "", date = "", time = "", addressLine1 = "", addressLine2 = "",
        city = "", county = "", state = "", eventId = "", key = "";
    private long localId = 0L;
    private final List<Registrant> registrants = new ArrayList<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getAddressLine1() { return addressLine1; }
    public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
    public String getAddressLine2() { return addressLine2; }
    public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public long getLocalId() { return localId; }
    public void setLocalId(long localId) { this.localId = localId; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }

    public List<Registrant> getRegistrants() {
        return registrants;
    }

    /** An event needs a title, a date and a state. */
    public boolean isValid() {
        return !blank(title) && !blank(date) && !blank(state);
    }

    /** Title, date and state, which tell one event from another. */
    public String buildKey() {
        // Example: "Job Fair ", "D1" and "TX" give "job fair|d1|tx". Time, city and id are
        // ignored, so two events that differ only in those share a key. Locale.US keeps the
        // lowercasing the same whatever the device's locale is.
        return (title.trim() + "|" + date.trim() + "|" + state.trim()).toLowerCase(java.util.Locale.US);
    }

    private static boolean blank(String s) {
        return s == null || "".equals(s.trim());
    }

    @Override
    public String toString() {
        // The address lines, county and local id are left out of this text.
        return "FieldEvent{" + title + ", " + date + " " + time + ", " + city + ", " + state + ", id=" + eventId + "}";
    }
}

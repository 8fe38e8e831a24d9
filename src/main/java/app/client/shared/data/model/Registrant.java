/*
 * Holds one registrant's form answers and, for list questions, the matching codes, both in maps
 * keyed by integer form key. It also carries a registration id, an event id, a preference flag and
 * a sync time. toJsonString and fromJson turn the record into JSON and back, with FormKeyUtils
 * translating between keys and field names; FieldIntakeSession uses that round trip to copy
 * records. Answers and codes never read as null: a missing key gives an empty string. The nested
 * classes give read-only views derived from particular answers.
 */
package app.client.shared.data.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import app.intake.mobile.data.registration.fields.FormKeyUtils;

/** A person registered at an event: the form answers by key, with the code of each list answer. */
public class Registrant {

    private String registrationId = "";
    private String eventId = "";
    private boolean preference = false;
    private long syncTime = 0L;
    private final TreeMap<Integer, String> values = new TreeMap<>();
    /**
     * A key can have a value without a code, and getFieldCode then returns "".
     */
    private final TreeMap<Integer, String> codes = new TreeMap<>();

    public String getId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        // null is stored as "", so getId never returns null; setEventId follows the same rule.
        this.registrationId = registrationId != null ? registrationId : "";
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId != null ? eventId : "";
    }

    public boolean getPreference() {
        return preference;
    }

    public void setPreference(boolean preference) {
        this.preference = preference;
    }

    /** The answer for key, "" when there is none. */
    public String getFieldValue(int key) {
        String v = values.get(key);
        return v != null ? v : "";
    }

    public void setFieldValue(int key, String value) {
        values.put(key, value != null ? value : "");
    }

    public String getFieldCode(int key) {
        String c = codes.get(key);
        return c != null ? c : "";
    }

    public void setFieldCode(int key, String code) {
        codes.put(key, code != null ? code : "");
    }

    /** Stamps the time of the edit that is about to be applied. */
    public void prepareSync() {
        // Only the in-memory record carries this time: toJsonString doesn't write it, and fromJson
        // leaves it at 0.
        syncTime = System.currentTimeMillis();
    }

    public long getSyncTime() {
        return syncTime;
    }

    public Details getDetails() {
        // The facility's name is the answer under 106, its type the answer under 105, and its code
        // the code under 106. Missing answers give empty strings.
        return new Details(new Facility(getFieldValue(106), getFieldValue(105), getFieldCode(106)));
    }

    public BirthInfo getBirthInfo() {
        return new BirthInfo(getFieldValue(60));
    }

    /** The record as sent to the server and stored on the device. */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("registrationId", registrationId);
            json.put("eventId", eventId);
            json.put("preference", preference);
            JSONObject fields = new JSONObject();
            for (Map.Entry<Integer, String> e : values.entrySet()) {
                fields.put(FormKeyUtils.getKeyName(e.getKey()), e.getValue());
            }
            json.put("fields", fields);
            JSONObject codeJson = new JSONObject();
            for (Map.Entry<Integer, String> e : codes.entrySet()) {
                codeJson.put(FormKeyUtils.getKeyName(e.getKey()), e.getValue());
            }
            json.put("codes", codeJson);
            return json.toString();
        } catch (JSONException e) {
            // A JSON failure gives "{}", which fromJson reads back as an empty record.
            return "{}";
        }
    }

    /** Reads a record written by toJsonString. */
    public static Registrant fromJson(String text) {
        Registrant r = new Registrant();
        try {
            JSONObject json = new JSONObject(text);
            r.setRegistrationId(json.optString("registrationId", ""));
            r.setEventId(json.optString("eventId", ""));
            r.setPreference(json.optBoolean("preference", false));
            JSONObject fields = json.optJSONObject("fields");
            JSONObject codeJson = json.optJSONObject("codes");
            // Only keys listed by FormKeyUtils.getKeys are read back, so answers stored under any
            // other key are dropped on the round trip.
            for (int key : FormKeyUtils.getKeys()) {
                String name = FormKeyUtils.getKeyName(key);
                // Names absent from the JSON are left unset, so getFieldValue returns "" for them.
                if (fields != null && fields.has(name)) {
                    r.setFieldValue(key, fields.optString(name));
                }
                if (codeJson != null && codeJson.has(name)) {
                    r.setFieldCode(key, codeJson.optString(name));
                }
            }
        } catch (JSONException e) {
            // an unreadable record stays empty
        }
        return r;
    }

    @Override
    public String toString() {
        // Joins the answers under keys 1 and 2 with a space; with neither answered, the result is
        // a single space.
        return getFieldValue(1) + " " + getFieldValue(2);
    }

    /** Details derived from the answers. */
    public static class Details {
        private final Facility facility;

        Details(Facility facility) {
            this.facility = facility;
        }

        public Facility getFacility() {
            return facility;
        }
    }

    /** The facility chosen under key 106. */
    public static class Facility {
        private final String name, type, code;

        Facility(String name, String type, String code) {
            this.name = name;
            this.type = type;
            this.code = code;
        }

        public String getName() { return name; }
        public String getType() { return type; }
        public String getCode() { return code; }
    }

    /** The date of birth (key 60, MM/DD/YYYY) and the age it gives. */
    public static class BirthInfo {
        private final String date;

        BirthInfo(String date) {
            this.date = date;
        }

        /** Whole years up to today; 0 when the date can't be read. */
        public int getAge() {
            // The date must split into exactly three parts on "/", or the age is 0. Single-digit
            // parts such as 7/5 parse as well.
            String[] p = date != null ? date.trim().split("/") : new String[0];
            if (p.length != 3) {
                return 0;
            }
            try {
                int m = Integer.parseInt(p[0]), d = Integer.parseInt(p[1]), y = Integer.parseInt(p[2]);
                Calendar now = Calendar.getInstance();
                int age = now.get(Calendar.YEAR) - y;
                // Calendar months count from 0, hence the +1 before comparing with the 1-based
                // month in the date.
                int nm = now.get(Calendar.MONTH) + 1;
                // The year difference drops by one while this year's birthday is still ahead. For
                // month 7, day 15 and a year difference of 34, the age is 33 on any day before
                // that date and 34 from it on.
                if (nm < m || (nm == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
                    age--;
                }
                // A birth year after the current one gives a negative difference, which is raised
                // to 0.
                return Math.max(age, 0);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}

/*
 * Collects a user's profile in one serializable object: fromJson fills the summary, keyed values
 * and the education and employment entries from the server, and the screens then change it through
 * setters. Most single values live in one string map under fixed keys, so each setXxx writes a key
 * that getValue reads back. Option groups are created on first access, and every list setter swaps
 * null for an empty list, so the list getters never return null.
 */
package common.model.profile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.job.apply.items.TextHolder;
import common.model.InputSelection;
import common.model.LanguageItem;

/**
 * The user's profile as the profile-based application sends it: entries (education,
 * employment, certificates, languages), option groups, keyed values (address, region, answers by
 * input key), preferences, a percentage and a note.
 */
public class Detail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Maps a fixed key such as "city" or "key100" to its text; the map takes null values, so
     * getValue returns null both for an absent key and for a key set to null.
     */
    private final Map<String, String> values = new HashMap<>();
    /**
     * Maps an option group id to its choices; groups are only ever added by getOptions, never by
     * fromJson.
     */
    private final Map<Integer, ArrayList<InputSelection>> options = new HashMap<>();
    private ArrayList<Education> educations = new ArrayList<>();
    private ArrayList<Employment> employments = new ArrayList<>();
    private ArrayList<Certificate> certificates = new ArrayList<>();
    private ArrayList<LanguageItem> spokenLanguages = new ArrayList<>();
    private ArrayList<LanguageItem> writtenLanguages = new ArrayList<>();
    private final TextHolder note = new TextHolder();
    private String summary = "";
    private int optionIndex;
    /**
     * Holds whatever setPercentage received; no range is enforced.
     */
    private int percentage;
    private boolean firstPreference;
    private boolean secondPreference;

    public static Detail fromJson(JSONObject json) {
        Detail d = new Detail();
        // Only summary, values, educations and employments are read from the JSON; every other
        // field keeps its default.
        d.summary = json.optString("summary", "");
        JSONObject v = json.optJSONObject("values");
        // When "values" is missing or not an object, the iterator stays null and the loop does
        // nothing; each value is stored as text, so 5 becomes "5".
        for (Iterator<String> it = v != null ? v.keys() : null; it != null && it.hasNext(); ) {
            String key = it.next();
            d.values.put(key, v.optString(key));
        }
        JSONArray edu = json.optJSONArray("educations");
        // Each array entry becomes an entry with its "id" and "text"; an empty array leaves the
        // list empty.
        for (int i = 0; edu != null && i < edu.length(); i++) {
            JSONObject e = edu.optJSONObject(i);
            d.educations.add(new Education(e.optString("id"), e.optString("text")));
        }
        JSONArray emp = json.optJSONArray("employments");
        // Read the same way as the educations.
        for (int i = 0; emp != null && i < emp.length(); i++) {
            JSONObject e = emp.optJSONObject(i);
            d.employments.add(new Employment(e.optString("id"), e.optString("text")));
        }
        return d;
    }

    public String getSummary() {
        return summary;
    }

    /** A keyed value (e.g. "city", "regionName", "key100"), or null. */
    public String getValue(String key) {
        return values.get(key);
    }

    public void setValue(int which, String value) {
        // The key is built from the number, so setValue(3, x) writes "value3", which
        // getValue("value3") reads back.
        values.put("value" + which, value);
    }

    public void setOptionIndex(int index) {
        optionIndex = index;
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setFirstPreference(boolean value) {
        firstPreference = value;
    }

    public void setSecondPreference(boolean value) {
        secondPreference = value;
    }

    public TextHolder getNote() {
        return note;
    }

    /** The options of group id (created empty on first use). */
    public ArrayList<InputSelection> getOptions(int id) {
        // Reading an unknown group inserts an empty list, so a caller can add to the returned list
        // and the choices stay in this detail.
        ArrayList<InputSelection> list = options.get(id);
        if (list == null) {
            list = new ArrayList<>();
            options.put(id, list);
        }
        return list;
    }

    /** The text of the selected option of group id, or "". */
    public String getSelectedOptionName(int id) {
        // Goes through getOptions, so asking about an unknown group also creates it; the first
        // selected non-null choice wins, and a selected choice with null text gives "".
        for (InputSelection option : getOptions(id)) {
            if (option != null && option.isSelected()) {
                return option.getText() != null ? option.getText() : "";
            }
        }
        return "";
    }

    public ArrayList<Education> getEducations() {
        return educations;
    }

    public void setEducations(ArrayList<Education> list) {
        // A null list is swapped for a new empty one so getEducations never returns null; a
        // non-null list is kept as given, not copied.
        educations = list != null ? list : new ArrayList<Education>();
    }

    public ArrayList<Employment> getEmployments() {
        return employments;
    }

    public void setEmployments(ArrayList<Employment> list) {
        // Same null rule as setEducations.
        employments = list != null ? list : new ArrayList<Employment>();
    }

    public ArrayList<Certificate> getCertificates() {
        return certificates;
    }

    public void setCertificates(ArrayList<Certificate> list) {
        // Same null rule as setEducations.
        certificates = list != null ? list : new ArrayList<Certificate>();
    }

    public ArrayList<LanguageItem> getSpokenLanguages() {
        return spokenLanguages;
    }

    public void setSpokenLanguages(ArrayList<LanguageItem> list) {
        // Same null rule as setEducations.
        spokenLanguages = list != null ? list : new ArrayList<LanguageItem>();
    }

    public ArrayList<LanguageItem> getWrittenLanguages() {
        return writtenLanguages;
    }

    public void setWrittenLanguages(ArrayList<LanguageItem> list) {
        // Same null rule as setEducations.
        writtenLanguages = list != null ? list : new ArrayList<LanguageItem>();
    }

    /**
     * Each of these setters writes its own fixed map key, overwriting any earlier value, including
     * one that fromJson read.
     */
    public void setKey100Value(String value) {
        values.put("key100", value);
    }

    public void setKey101Value(String value) {
        values.put("key101", value);
    }

    public void setKey102Value(String value) {
        values.put("key102", value);
    }

    public void setKey103Value(String value) {
        values.put("key103", value);
    }

    public void setKey104Value(String value) {
        values.put("key104", value);
    }

    public void setKey105Value(String value) {
        values.put("key105", value);
    }

    public void setKey106Value(String value) {
        values.put("key106", value);
    }

    public void setKey107Value(String value) {
        values.put("key107", value);
    }

    public void setKey109Value(String value) {
        values.put("key109", value);
    }

    public void setKey110Value(String value) {
        values.put("key110", value);
    }

    public void setKey112Value(String value) {
        values.put("key112", value);
    }

    public void setKey113Value(String value) {
        values.put("key113", value);
    }

    public void setKey114Value(String value) {
        values.put("key114", value);
    }

    public void setKey115Value(String value) {
        values.put("key115", value);
    }

    public void setKey116Value(String value) {
        values.put("key116", value);
    }

    public void setKey117Value(String value) {
        values.put("key117", value);
    }

    public void setKey118Value(String value) {
        values.put("key118", value);
    }

    public void setKey125Value(String value) {
        values.put("key125", value);
    }

    public void setKey126Value(String value) {
        values.put("key126", value);
    }

    /**
     * The address and region fields share the same map, under the keys shown.
     */
    public void setZip(String value) {
        values.put("zip", value);
    }

    public void setCity(String value) {
        values.put("city", value);
    }

    public void setState(String value) {
        values.put("state", value);
    }

    public void setStateCode(String value) {
        values.put("stateCode", value);
    }

    public void setCountry(String value) {
        values.put("country", value);
    }

    public void setCountryCode(String value) {
        values.put("countryCode", value);
    }

    public void setRegion(String value) {
        values.put("region", value);
    }

    public void setRegionName(String value) {
        values.put("regionName", value);
    }

    public void setRegionCode(String value) {
        values.put("regionCode", value);
    }

    public void setView2Value(String value) {
        values.put("view2Value", value);
    }

    public void setView3Value(String value) {
        values.put("view3Value", value);
    }

    public void setView4Value(String value) {
        values.put("view4Value", value);
    }

    public void setView11Value(String value) {
        values.put("view11Value", value);
    }

    /**
     * Writes to this detail's map, which is separate from the free text of any InputSelection.
     */
    public void setOtherText(String value) {
        values.put("otherText", value);
    }
}

/*
 * Extends the search header with detail fields and keeps them in the same JSON form. toJson
 * appends them to the parent's object, and readJson reads them after the parent's fields, so copy
 * and fromJson round-trip every field of both classes. The two flag arrays are never null, since
 * the setters and fromArray turn null into an empty array. formatDisplayId and formatLocationLabel
 * build display strings from trimmed ids and place parts.
 */
package com.dranetro.gsimobilewslib.search.headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full detail of a job: the search header plus employer, apply address, place and the
 * requirement/property flags shown on the detail screen.
 */
public class VosJobDetailHeader extends VosJobSearchHeader {

    private static final long serialVersionUID = 1L;

    private String applyURL;
    private String employer;
    private String city;
    private String state;
    private boolean systemFavorite;
    private boolean vosJob;
    /**
     * Both arrays start empty and are never null; toArray and fromArray keep their length and
     * order across JSON.
     */
    private boolean[] jobRequirements = new boolean[0];
    private boolean[] jobProperties = new boolean[0];
    private String salary;
    private String description;

    public VosJobDetailHeader() {
    }

    /** The salary as the employer gives it (e.g. "$18.00 - $22.00 an hour"); null when not listed. */
    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    /** The job description (HTML). */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApplyURL() {
        return applyURL;
    }

    public void setApplyURL(String applyURL) {
        this.applyURL = applyURL;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public void setPlace(String city, String state) {
        this.city = city;
        this.state = state;
    }

    /** Saved as a favorite on the server. */
    public boolean isSystemFavorite() {
        return systemFavorite;
    }

    public void setSystemFavorite(boolean systemFavorite) {
        this.systemFavorite = systemFavorite;
    }

    /** A job posted in VOS itself (not a job gathered from another site). */
    public boolean isVosJob() {
        return vosJob;
    }

    public void setVosJob(boolean vosJob) {
        this.vosJob = vosJob;
    }

    public boolean[] getJobRequirements() {
        return jobRequirements;
    }

    public void setJobRequirements(boolean[] jobRequirements) {
        this.jobRequirements = jobRequirements != null ? jobRequirements : new boolean[0];
    }

    public boolean[] getJobProperties() {
        return jobProperties;
    }

    public void setJobProperties(boolean[] jobProperties) {
        this.jobProperties = jobProperties != null ? jobProperties : new boolean[0];
    }

    /** The display id, or the job id when there is none; "" when both are blank. */
    public String formatDisplayId() {
        // A display id of only spaces counts as missing: displayId "  " with id " 42 " gives "42",
        // and both null gives "".
        if (getDisplayId() != null && !"".equals(getDisplayId().trim())) {
            return getDisplayId().trim();
        }
        return getId() != null ? getId().trim() : "";
    }

    /** "City, ST", or whichever part is known. */
    public String formatLocationLabel() {
        String c = city != null ? city.trim() : "";
        String s = state != null ? state.trim() : "";
        // Both parts trimmed and non-empty gives "Austin, TX"; otherwise the parts are joined with
        // no separator, so city "Austin" with a null state gives "Austin".
        if (!"".equals(c) && !"".equals(s)) {
            return c + ", " + s;
        }
        return c + s;
    }

    @Override
    public VosJobDetailHeader copy() {
        // Copies by writing this header to JSON and reading it into a new one, so the boolean
        // arrays of the copy are new arrays, not shared.
        VosJobDetailHeader copy = new VosJobDetailHeader();
        copy.readJson(toJson());
        return copy;
    }

    @Override
    public JSONObject toJson() {
        // super.toJson writes the search fields first; the detail fields are added to that same
        // object, and null strings leave their keys out.
        JSONObject json = super.toJson();
        try {
            json.put("applyURL", applyURL);
            json.put("employer", employer);
            json.put("city", city);
            json.put("state", state);
            json.put("systemFavorite", systemFavorite);
            json.put("vosJob", vosJob);
            json.put("jobRequirements", toArray(jobRequirements));
            json.put("jobProperties", toArray(jobProperties));
            json.put("salary", salary);
            json.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void readJson(JSONObject json) {
        // The parent's fields are read first from the same object, matching the order of toJson; a
        // missing string becomes null and a missing flag false.
        super.readJson(json);
        applyURL = json.optString("applyURL", null);
        employer = json.optString("employer", null);
        city = json.optString("city", null);
        state = json.optString("state", null);
        systemFavorite = json.optBoolean("systemFavorite", false);
        vosJob = json.optBoolean("vosJob", false);
        jobRequirements = fromArray(json.optJSONArray("jobRequirements"));
        jobProperties = fromArray(json.optJSONArray("jobProperties"));
        salary = json.optString("salary", null);
        description = json.optString("description", null);
    }

    public static VosJobDetailHeader fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VosJobDetailHeader header = new VosJobDetailHeader();
        header.readJson(json);
        return header;
    }

    private static JSONArray toArray(boolean[] flags) {
        JSONArray array = new JSONArray();
        for (boolean flag : flags) {
            array.put(flag);
        }
        return array;
    }

    private static boolean[] fromArray(JSONArray array) {
        if (array == null) {
            // A missing or non-array value gives an empty array, never null.
            return new boolean[0];
        }
        boolean[] flags = new boolean[array.length()];
        for (int i = 0; i < flags.length; i++) {
            // A non-boolean element reads as false, so [true, 3] gives {true, false}.
            flags[i] = array.optBoolean(i, false);
        }
        return flags;
    }

    @Override
    public String toString() {
        return "VosJobDetailHeader{" + super.toString() + ", employer=" + employer + ", applyURL=" + applyURL + "}";
    }
}

/*
 * Holds one job from a search result and moves it through JSON: toJson writes every field under
 * its own key, readJson reads them back with defaults, and copy and fromJson are both built on
 * that pair. Subclasses extend both methods, so a field added here must go into both to survive
 * copying and preference storage. isPreferable gates storage on a non-blank id, and
 * toPreferenceString stores the JSON text.
 */
package com.dranetro.gsimobilewslib.search.headers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One job in a search result: its ids, title, place on the map, O*NET code and flags.
 */
public class VosJobSearchHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String displayId;
    private String jobTitle;
    private String onetCode;
    /**
     * Coordinates are floats; toJson widens them to double and readJson narrows them back, so
     * 40.1f survives the round trip unchanged.
     */
    private float latitude;
    private float longitude;
    private int positions;
    private boolean preferred;
    private boolean suppressed;
    private boolean favorite;
    private boolean systemResource;

    public VosJobSearchHeader() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getOnetCode() {
        return onetCode;
    }

    public void setOnetCode(String onetCode) {
        this.onetCode = onetCode;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Number of open positions of the job. */
    public int getPositions() {
        return positions;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    /** A preferred (featured) job, shown with its own marker and applied for through the app. */
    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    /** A suppressed job is not shown on the map. */
    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setAsFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /** True when the job is held by the server (a saved or recently viewed job of the user). */
    public boolean isSystemResource() {
        return systemResource;
    }

    public void setAsSystemResource(boolean systemResource) {
        this.systemResource = systemResource;
    }

    /** A header can be requested, saved and remembered only when it has a job id. */
    public boolean isPreferable() {
        // An id of only whitespace counts as missing, so "  " is not preferable while " 42 " is.
        return id != null && !"".equals(id.trim());
    }

    /** The header as stored in the preferences (JSON text); "" when it has no id. */
    public String toPreferenceString() {
        // Parsing the text back into a JSONObject and passing it to fromJson restores the header;
        // a header without a usable id gives "" instead.
        return isPreferable() ? toJson().toString() : "";
    }

    public VosJobSearchHeader copy() {
        VosJobSearchHeader copy = new VosJobSearchHeader();
        // Copies through JSON rather than field by field, so it picks up any field that toJson and
        // readJson both handle.
        copy.readJson(toJson());
        return copy;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null strings are dropped by org.json put, so a header without an id has no "id" key,
            // and readJson gives null for it again.
            json.put("id", id);
            json.put("displayId", displayId);
            json.put("jobTitle", jobTitle);
            json.put("onetCode", onetCode);
            // org.json rejects NaN and infinite doubles with a JSONException; it is printed, and
            // the fields after this one are missing from the object.
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("positions", positions);
            json.put("preferred", preferred);
            json.put("suppressed", suppressed);
            json.put("favorite", favorite);
            json.put("systemResource", systemResource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Fills the fields toJson() writes; missing fields keep their defaults. */
    protected void readJson(JSONObject json) {
        // On a header already in use, readJson overwrites every field, so a missing key resets it
        // to null, 0 or false rather than keeping its value.
        id = json.optString("id", null);
        displayId = json.optString("displayId", null);
        jobTitle = json.optString("jobTitle", null);
        onetCode = json.optString("onetCode", null);
        latitude = (float) json.optDouble("latitude", 0);
        longitude = (float) json.optDouble("longitude", 0);
        // optInt also accepts numeric strings and truncates doubles, so "3" and 3.9 both give 3.
        positions = json.optInt("positions", 0);
        preferred = json.optBoolean("preferred", false);
        suppressed = json.optBoolean("suppressed", false);
        favorite = json.optBoolean("favorite", false);
        systemResource = json.optBoolean("systemResource", false);
    }

    /** Null for a null object. */
    public static VosJobSearchHeader fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VosJobSearchHeader header = new VosJobSearchHeader();
        header.readJson(json);
        return header;
    }

    @Override
    public String toString() {
        return "VosJobSearchHeader{id=" + id + ", displayId=" + displayId + ", title=" + jobTitle
                + ", onet=" + onetCode + ", lat=" + latitude + ", lng=" + longitude
                + ", preferred=" + preferred + ", favorite=" + favorite + ", system=" + systemResource + "}";
    }
}

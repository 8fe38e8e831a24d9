/*
 * Holds every criterion of a job search and writes them as one flat JSON body: keywords, area,
 * coordinates, radius, occupations, job time and type, salary, resume, source and flags. The text
 * setters pass values through text(), so string fields set through them are never null. readJson
 * gives missing keys the same empty or zero defaults that a new object has. toJson and readJson
 * use the same key names, which lets copy and fromJson rebuild a request from its own JSON, so a
 * new field must be added to both.
 */
package com.dranetro.gsimobilewslib.search.requests;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A job search: keywords, search area and the filters of the search options. The server echoes
 * it back with the results.
 */
public class VosJobSearchRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    // Local id of a saved search (used to match job counts); "" for a new search
    private String id = "";
    private String keywords = "";
    private String state = "";
    private String city = "";
    private String zip = "";
    private String county = "";
    // the picked occupations, each a comma-separated list of codes: SOC groups, O*NET titles
    private String socCodes = "";
    private String onetCodes = "";
    // the picked military occupation (MOC key, e.g. "MOS 68W")
    private String mocCode = "";
    /**
     * Both stay 0 until setCoordinates is called; setCoordinates(null) also sets them back to 0.
     */
    private double latitude;
    private double longitude;
    /**
     * Sent as given; nothing in this class ties radiusSearch to radius or to the coordinates, so
     * the caller must set them together.
     */
    private boolean radiusSearch;
    private int radius;
    private String jobTime = "";
    /**
     * jobType, resumeId and requestSource start at 0, and readJson gives the same 0 when a key is
     * missing.
     */
    private int jobType;
    private String salaryRange = "";
    private int resumeId;
    // Where the search came from: e.g. 5 = saved jobs, 7 = recently viewed, 6 = previous searches
    private int requestSource;
    private boolean startup;
    private boolean systemResource;

    public VosJobSearchRequest() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = text(id);
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = text(keywords);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = text(state);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = text(city);
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = text(zip);
    }

    public void setCounty(String county) {
        this.county = text(county);
    }

    /** The picked SOC groups, O*NET titles (comma-separated codes) and military occupation. */
    public void setOccupations(String socCodes, String onetCodes, String mocCode) {
        this.socCodes = text(socCodes);
        this.onetCodes = text(onetCodes);
        this.mocCode = text(mocCode);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Null coordinates clear the point (0,0). */
    public void setCoordinates(GeoCoordinates coordinates) {
        // Each argument is checked separately; a null object gives the point (0, 0) rather than
        // keeping the previous one.
        setCoordinates(coordinates != null ? coordinates.getLat() : 0, coordinates != null ? coordinates.getLng() : 0);
    }

    public boolean isRadiusSearch() {
        return radiusSearch;
    }

    public void setRadiusSearch(boolean radiusSearch) {
        this.radiusSearch = radiusSearch;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = text(jobTime);
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public String getSalaryRange() {
        return salaryRange;
    }

    public void setSalaryRange(String salaryRange) {
        this.salaryRange = text(salaryRange);
    }

    public int getResumeId() {
        return resumeId;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    public int getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(int requestSource) {
        this.requestSource = requestSource;
    }

    /** The search run on start-up (around the user's location). */
    public boolean isStartup() {
        return startup;
    }

    public void setStartup(boolean startup) {
        this.startup = startup;
    }

    /** A search saved on the server (previous searches of a signed-in user). */
    public boolean isSystemResource() {
        return systemResource;
    }

    public void setAsSystemResource(boolean systemResource) {
        this.systemResource = systemResource;
    }

    /** True when the search names an area: a state, city or ZIP code. */
    public boolean isSearchAreaValid() {
        // Only state, city and ZIP count; county, coordinates and keywords do not. Example: state
        // "   " is blank after trim, but with zip "12345" the result is true; with all three empty
        // or only spaces it is false.
        return !isBlank(state) || !isBlank(city) || !isBlank(zip);
    }

    public VosJobSearchRequest copy() {
        // The HTTP settings, session token and tag come from copyBaseInto, and readJson then sets
        // every field again from this request's own JSON. The token is not among the keys
        // readBaseJson reads, and a non-String tag is never written, so both keep the values from
        // the first step.
        VosJobSearchRequest copy = copyBaseInto(new VosJobSearchRequest());
        copy.readJson(toJson());
        return copy;
    }

    @Override
    public JSONObject toJson() {
        // The base fields (debugData, a String tag, the session token) go in first, then this
        // class's keys are added to the same object.
        JSONObject json = super.toJson();
        try {
            json.put("id", id);
            json.put("keywords", keywords);
            json.put("state", state);
            json.put("city", city);
            json.put("zip", zip);
            json.put("county", county);
            json.put("socCodes", socCodes);
            json.put("onetCodes", onetCodes);
            json.put("mocCode", mocCode);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("radiusSearch", radiusSearch);
            json.put("radius", radius);
            json.put("jobTime", jobTime);
            json.put("jobType", jobType);
            json.put("salaryRange", salaryRange);
            json.put("resumeId", resumeId);
            json.put("requestSource", requestSource);
            json.put("startup", startup);
            json.put("systemResource", systemResource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Overwrites every field, so a missing key resets it to its default rather than keeping the
     * old value; both copy and fromJson rely on this.
     */
    private void readJson(JSONObject json) {
        readBaseJson(json);
        // optString with a default turns a missing key into "", so the string fields stay
        // non-null, just as the setters keep them.
        id = json.optString("id", "");
        keywords = json.optString("keywords", "");
        state = json.optString("state", "");
        city = json.optString("city", "");
        zip = json.optString("zip", "");
        county = json.optString("county", "");
        socCodes = json.optString("socCodes", "");
        onetCodes = json.optString("onetCodes", "");
        mocCode = json.optString("mocCode", "");
        latitude = json.optDouble("latitude", 0);
        longitude = json.optDouble("longitude", 0);
        radiusSearch = json.optBoolean("radiusSearch", false);
        radius = json.optInt("radius", 0);
        jobTime = json.optString("jobTime", "");
        jobType = json.optInt("jobType", 0);
        salaryRange = json.optString("salaryRange", "");
        resumeId = json.optInt("resumeId", 0);
        requestSource = json.optInt("requestSource", 0);
        startup = json.optBoolean("startup", false);
        systemResource = json.optBoolean("systemResource", false);
    }

    public static VosJobSearchRequest fromJson(JSONObject json) {
        // A null input gives a null request, so callers must check the result.
        if (json == null) {
            return null;
        }
        VosJobSearchRequest request = new VosJobSearchRequest();
        request.readJson(json);
        return request;
    }

    @Override
    public String toString() {
        // Leaves out the coordinates, radius, resume id and the session token.
        return "VosJobSearchRequest{id=" + id + ", keywords=" + keywords + ", state=" + state + ", city=" + city
                + ", zip=" + zip + ", county=" + county + ", soc=" + socCodes + ", onet=" + onetCodes + ", moc=" + mocCode + ", jobTime=" + jobTime + ", jobType=" + jobType + ", salary=" + salaryRange
                + ", source=" + requestSource + ", startup=" + startup + ", system=" + systemResource + "}";
    }
}

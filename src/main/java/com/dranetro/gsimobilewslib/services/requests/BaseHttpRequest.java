/*
 * Holds a request's address and time-outs plus three base fields (debugData, tag, session token),
 * which every subclass writes first in its JSON body. Subclasses call super.toJson() and add their
 * own keys, rebuild themselves with readBaseJson, and copy themselves with copyBaseInto. text()
 * and isBlank() are the shared null handling for their string fields. toJson writes the session
 * token but readBaseJson does not read it, so only copyBaseInto carries it over.
 */
package com.dranetro.gsimobilewslib.services.requests;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * HTTP settings of a request (address and time-outs) and the base of every request the app sends.
 * The network tasks read getUrl(), getConnectTimeout() and getReadTimeout() and post toJson().
 */
public class BaseHttpRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private int connectTimeout;
    private int readTimeout;

    // Label the server echoes back with the request, e.g. "UserJobSearch"
    private String debugData;
    // Local marker that travels with the request (only a String tag is sent)
    private Object tag;
    // Session token of the signed-in user; sent with the body, never shown in toString
    private String sessionToken;

    public BaseHttpRequest() {
        // An empty address and 0 time-outs until setBaseHttpRequest or setUrl fills them.
        this("", 0, 0);
    }

    public BaseHttpRequest(String url, int connectTimeoutMs, int readTimeoutMs) {
        this.url = url;
        this.connectTimeout = connectTimeoutMs;
        this.readTimeout = readTimeoutMs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /** Takes over the address and time-outs of the given settings; a null argument changes nothing. */
    public void setBaseHttpRequest(BaseHttpRequest settings) {
        // Only the address and time-outs are taken; debugData, tag and token stay as they are.
        if (settings == null) {
            return;
        }
        this.url = settings.getUrl();
        this.connectTimeout = settings.getConnectTimeout();
        this.readTimeout = settings.getReadTimeout();
    }

    /** The HTTP settings of this request: the request itself. */
    public BaseHttpRequest getBaseHttpRequest() {
        // Lets one request be passed as the settings of another, as in
        // setBaseHttpRequest(other.getBaseHttpRequest()).
        return this;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getDebugData() {
        return debugData;
    }

    public void setDebugData(String debugData) {
        this.debugData = debugData;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The request body. Subclasses add their fields to this object. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null fields are left out rather than written as JSON null.
            if (debugData != null) {
                json.put("debugData", debugData);
            }
            // Any other tag object stays local and is never sent.
            if (tag instanceof String) {
                json.put("tag", tag);
            }
            if (sessionToken != null) {
                json.put("sessionToken", sessionToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Reads the fields toJson() writes for this base class. */
    protected void readBaseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing key leaves the current value; a tag that was written comes back as a String.
        if (json.has("debugData")) {
            debugData = json.optString("debugData", null);
        }
        if (json.has("tag")) {
            tag = json.optString("tag", null);
        }
    }

    /** Copies the HTTP settings and base fields of this request into the given one. */
    protected <T extends BaseHttpRequest> T copyBaseInto(T target) {
        // The tag object is shared between the two requests, not copied.
        target.setBaseHttpRequest(this);
        target.setDebugData(debugData);
        target.setTag(tag);
        target.setSessionToken(sessionToken);
        return target;
    }

    /** Empty when null. */
    protected static String text(String value) {
        // Keeps subclass string fields non-null, so their toJson always writes a value.
        return value != null ? value : "";
    }

    /** True when the value is null or only blanks. */
    protected static boolean isBlank(String value) {
        // Example: null, "" and "  " are blank; " a " is not.
        return value == null || "".equals(value.trim());
    }
}

/*
 * HttpResult subclass whose parseBody keeps only the configuration member, converted to text
 * whether it arrives as an object or a string.
 */
package com.mobile.services.core.results;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.service.api.response.HttpResult;

/** Answer to the remote configuration request; "configuration" is the config text (JSON). */
public class RemoteConfigResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the body has no usable value; ConfigStore.save skips null or blank values.
     */
    private String configuration;

    public String getConfiguration() {
        return configuration;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // opt returns null for a missing key and JSONObject.NULL for an explicit null, and both
        // end up as null.
        Object value = json.opt("configuration");
        // The server may send the configuration as an object or as text; both are kept as text.
        configuration = value == null || value == JSONObject.NULL ? null : value.toString();
    }
}

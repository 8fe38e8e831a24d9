/*
 * Reads the session fields in parseBody, after the envelope has been read. sessionToken and
 * launchMode stay null when absent or JSON null, and registered defaults to false.
 * StringResolver.Prefs.saveSession stores the token from this answer.
 */
package app.core.service.api.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer that opens a session: "sessionToken", "registered" and "launchMode"
 * ("c" = continue to quick registration).
 */
public class SessionResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private String sessionToken;
    private boolean registered;
    private String launchMode;

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        sessionToken = optText(json, "sessionToken");
        registered = json.optBoolean("registered", false);
        launchMode = optText(json, "launchMode");
    }
}

/*
 * Parses a sign-in answer on top of SessionResponse. The parent's fields are read first, then the
 * user id, token, user type, block flag, failure code, recorded credentials and option list.
 * Callers judge success from a non-blank userId. Credentials is a small serializable pair built
 * from the nested "credentials" object.
 */
package app.core.network.session.responses;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import app.core.service.api.response.SessionResponse;

/**
 * Answer to a sign-in. The server decides success: a non-blank "userId" means signed in;
 * otherwise "failureCode" says why (0/1/3 = wrong credentials, 2/4/5 = account problems).
 * Also "token", "userType" ("e" employer, "s" staff), "platformBlocked" and "credentials"
 * ({"userName","credential"}) as the server recorded them, and "options": the user's switched-on
 * options (numbers, comma-separated; 4: field intake works offline).
 */
public class LoginResponse extends SessionResponse {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String token;
    private String userType;
    private boolean platformBlocked;
    /**
     * -1 means no failure reason was given; it is also the value before any parse.
     */
    private int failureCode = -1;
    private Credentials credentials;
    private String options;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isPlatformBlocked() {
        return platformBlocked;
    }

    /** The server's failure reason, -1 when none was given. */
    public int getFailureCode() {
        return failureCode;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public String getOptions() {
        return options;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // Calling super first means the shared session fields are read as well.
        super.parseBody(json);
        userId = optText(json, "userId");
        token = optText(json, "token");
        userType = optText(json, "userType");
        platformBlocked = json.optBoolean("platformBlocked", false);
        // An absent key gives -1, so a successful answer without failureCode still reports no
        // failure.
        failureCode = json.optInt("failureCode", -1);
        credentials = Credentials.fromJson(json.optJSONObject("credentials"));
        // Options stay as the raw comma-separated text, for example "1,4" when options 1 and 4 are
        // on.
        options = optText(json, "options");
    }

    /** A user name with its credential. */
    public static class Credentials implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String userName;
        private final String credential;

        public Credentials(String userName, String credential) {
            this.userName = userName;
            this.credential = credential;
        }

        /** Null for a missing object. */
        public static Credentials fromJson(JSONObject json) {
            // A missing "credentials" object gives null rather than an empty pair, so callers must
            // check for null.
            if (json == null) {
                return null;
            }
            return new Credentials(optText(json, "userName"), optText(json, "credential"));
        }

        public String getUserName() {
            return userName;
        }

        public String getCredential() {
            return credential;
        }
    }
}

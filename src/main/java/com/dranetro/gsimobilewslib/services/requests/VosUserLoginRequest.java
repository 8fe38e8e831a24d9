/*
 * Holds a user name and password, both fixed at construction with null turned into "", and sends
 * them in the JSON body after the base fields. isGuest recognizes the empty pair. fromJson
 * rebuilds the request from an echoed body with the password left empty.
 */
package com.dranetro.gsimobilewslib.services.requests;

import org.json.JSONException;
import org.json.JSONObject;

/** Signs a user in with user name and password; an empty pair asks for a guest session. */
public class VosUserLoginRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    private final String userName;
    private final String password;

    public VosUserLoginRequest(String userName, String password) {
        this.userName = text(userName);
        this.password = text(password);
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /** True for the empty (guest) sign-in. */
    public boolean isGuest() {
        // Blank means null or only spaces, so ("", "  ") counts as guest while ("name", "") does
        // not.
        return isBlank(userName) && isBlank(password);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("userName", userName);
            // The password goes into the body exactly as given.
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static VosUserLoginRequest fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // the password is never echoed back
        VosUserLoginRequest request = new VosUserLoginRequest(json.optString("userName", ""), "");
        request.readBaseJson(json);
        return request;
    }

    /** Never shows the password. */
    @Override
    public String toString() {
        return "VosUserLoginRequest{userName=" + userName + ", url=" + getUrl() + "}";
    }
}

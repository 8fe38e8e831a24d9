/*
 * Parses a resume's details from a server response: parseBody reads the nested "detail" object and
 * fills in the id and the four text fields.
 */
package com.dranetro.common.services.core.detail;

import app.core.service.api.response.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of a resume: its title and the contact lines it shows. A new resume's details
 * come with id 0, filled from the user's profile.
 */
public class DetailResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private int resumeId;
    /**
     * The text fields start empty, so the getters never return null, even when the response has no
     * details.
     */
    private String title = "";
    private String name = "";
    private String email = "";
    private String phone = "";

    public int getResumeId() {
        return resumeId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        JSONObject detail = json.optJSONObject("detail");
        // Without a "detail" object every field keeps its default: id 0 and empty strings. Keys
        // missing inside that object fall back the same way through the opt defaults.
        if (detail != null) {
            resumeId = detail.optInt("id", 0);
            title = detail.optString("title", "");
            name = detail.optString("name", "");
            email = detail.optString("email", "");
            phone = detail.optString("phone", "");
        }
    }
}

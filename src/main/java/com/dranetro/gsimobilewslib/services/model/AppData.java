/*
 * Parses the "applications" array of a response body into two parallel lists, the ids and one
 * readable line per application, both in array order. The lists are final and never cleared, so
 * each call of parseBody appends to what is already there.
 */
package com.dranetro.gsimobilewslib.services.model;

import app.core.service.api.response.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The signed-in user's applications: one line each (job, employer, date and status). */
public class AppData extends HttpResult {

    private static final long serialVersionUID = 1L;

    private final ArrayList<String> applications = new ArrayList<>();
    private final ArrayList<String> ids = new ArrayList<>();

    public ArrayList<String> getApplications() {
        return applications;
    }

    /** The application ids, in the order of getApplications. */
    public ArrayList<String> getIds() {
        return ids;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // A missing or non-array "applications" gives null, and the loop then adds nothing.
        JSONArray rows = json.optJSONArray("applications");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            // An element that is not an object makes getJSONObject throw; rows read before it stay
            // in both lists.
            JSONObject row = rows.getJSONObject(i);
            ids.add(row.optString("id"));
            // Missing keys read as "", so a row {"jobTitle":"Clerk","status":"Open"} becomes
            // "Clerk -  (, Open)".
            applications.add(row.optString("jobTitle") + " - " + row.optString("employer")
                    + " (" + row.optString("date") + ", " + row.optString("status") + ")");
        }
    }
}

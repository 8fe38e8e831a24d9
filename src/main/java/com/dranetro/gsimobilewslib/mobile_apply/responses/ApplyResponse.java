/*
 * Reads one text field, "nextSteps", from the response body through optText; getNextSteps returns
 * null until parseBody has run.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.core.service.api.response.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to a submitted application or an app-details request: the next steps text. */
public class ApplyResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private String nextSteps;

    public String getNextSteps() {
        return nextSteps;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        nextSteps = optText(json, "nextSteps");
    }
}

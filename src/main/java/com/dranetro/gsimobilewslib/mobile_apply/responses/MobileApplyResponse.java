/*
 * Parses the nested "application" object of the body into four flat fields. When that object is
 * missing, parseBody changes nothing, so the id stays 0 and the three strings stay "".
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.core.service.api.response.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/** An application sent with a resume: its id, the job, the resume and where it stands. */
public class MobileApplyResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private int applicationId;
    private String jobId = "";
    private String resumeTitle = "";
    private String status = "";

    public int getApplicationId() {
        return applicationId;
    }

    public String getJobId() {
        return jobId;
    }

    public String getResumeTitle() {
        return resumeTitle;
    }

    public String getStatus() {
        return status;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // optJSONObject gives null for a missing key or a value that is not an object; both cases
        // leave the defaults in place.
        JSONObject application = json.optJSONObject("application");
        if (application != null) {
            applicationId = application.optInt("id", 0);
            jobId = application.optString("jobId", "");
            resumeTitle = application.optString("resumeTitle", "");
            status = application.optString("status", "");
        }
    }
}

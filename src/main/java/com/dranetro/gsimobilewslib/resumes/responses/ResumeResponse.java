/*
 * Reads one resume from the body's "resume" object and an integer "count" beside it. A missing
 * resume leaves getResume null, since Resume.fromJson returns null for a null object, and a
 * missing count reads as 0.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import app.core.service.api.response.HttpResult;

import com.dranetro.gsimobilewslib.resumes.model.Resume;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer about one resume (the whole of it, one section of it, an upload or an
 * account connection): the resume and a count (the entries of the section, or the problems of
 * a connection, told in the message).
 */
public class ResumeResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private Resume resume;
    private int count;

    public Resume getResume() {
        return resume;
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        resume = Resume.fromJson(json.optJSONObject("resume"));
        count = json.optInt("count", 0);
    }
}

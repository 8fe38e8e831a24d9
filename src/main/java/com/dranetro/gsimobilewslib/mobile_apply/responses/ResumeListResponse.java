/*
 * Parses the "resumes" array of the body into ResumeHeader objects through ResumeHeader.fromJson.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.core.service.api.response.HttpResult;

import com.dranetro.gsimobilewslib.mobile_apply.model.ResumeHeader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The user's resumes to apply with. */
public class ResumeListResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private ArrayList<ResumeHeader> resumes;

    public ArrayList<ResumeHeader> getResumes() {
        return resumes;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // No null check follows, so getResumes returns null before parsing or when optList returns
        // null.
        resumes = optList(json, "resumes", ResumeHeader::fromJson);
    }
}

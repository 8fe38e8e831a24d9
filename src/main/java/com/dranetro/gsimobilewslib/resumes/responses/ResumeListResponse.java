/*
 * Parses the "resumes" array into Resume objects through Resume.fromJson; the list starts empty
 * and a null from optList is replaced, so getResumes never returns null.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import app.core.service.api.response.HttpResult;

import com.dranetro.gsimobilewslib.resumes.model.Resume;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's resumes (id and title of each). */
public class ResumeListResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private List<Resume> resumes = new ArrayList<>();

    public List<Resume> getResumes() {
        return resumes;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // Each element gets a full Resume.fromJson pass, so an entry holding only id and title
        // yields a Resume with empty sections.
        List<Resume> list = optList(json, "resumes", Resume::fromJson);
        resumes = list != null ? list : new ArrayList<>();
    }
}

/*
 * Reads a section name and its entries from the body: "section" defaults to "", and the "entries"
 * array becomes ResumeEntry objects through ResumeEntry.fromJson.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import app.core.service.api.response.HttpResult;

import com.dranetro.gsimobilewslib.resumes.model.ResumeEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The entries of one list section of a resume (education, records). */
public class ResumeSectionResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private String section;
    private List<ResumeEntry> entries = new ArrayList<>();

    public String getSection() {
        return section;
    }

    public List<ResumeEntry> getEntries() {
        return entries;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        section = json.optString("section", "");
        List<ResumeEntry> list = optList(json, "entries", ResumeEntry::fromJson);
        // A null from optList becomes an empty list, so getEntries never returns null; getSection
        // is null only before parsing.
        entries = list != null ? list : new ArrayList<>();
    }
}

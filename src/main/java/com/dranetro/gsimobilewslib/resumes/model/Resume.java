/*
 * Builds a Resume from server JSON in one static pass. Scalar fields fall back to 0 or "", the
 * "skills" and "links" arrays are copied into the fixed lists, and each "work" element becomes a
 * ResumeEntry. A nested "document" object supplies the uploaded file's name and type. Missing
 * parts leave empty values, so a partial resume reads as an id and title with blank sections.
 */
package com.dranetro.gsimobilewslib.resumes.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's resume as the server sends it. A list sends only id and title; a section request
 * sends id, title and that section.
 */
public class Resume implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title = "";
    private String summary = "";
    private String template = "";
    /**
     * The lists are final and created empty; fromJson appends to them, and the getters return
     * these same list objects.
     */
    private final List<String> skills = new ArrayList<>();
    private final List<String> links = new ArrayList<>();
    private final List<ResumeEntry> work = new ArrayList<>();
    private String documentName = "";
    private String documentType = "";

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTemplate() {
        return template;
    }

    public List<String> getSkills() {
        return skills;
    }

    public List<String> getLinks() {
        return links;
    }

    public List<ResumeEntry> getWork() {
        return work;
    }

    /** The name of the uploaded file; empty when none was uploaded. */
    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentType() {
        return documentType;
    }

    public static Resume fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Resume r = new Resume();
        r.id = json.optInt("id", 0);
        r.title = json.optString("title", "");
        r.summary = json.optString("summary", "");
        r.template = json.optString("template", "");
        strings(json.optJSONArray("skills"), r.skills);
        strings(json.optJSONArray("links"), r.links);
        JSONArray work = json.optJSONArray("work");
        for (int i = 0; work != null && i < work.length(); i++) {
            // getJSONObject throws a JSONException when an element is not an object; the exception
            // leaves fromJson, and no resume is returned.
            r.work.add(ResumeEntry.fromJson(work.getJSONObject(i)));
        }
        JSONObject document = json.optJSONObject("document");
        if (document != null) {
            r.documentName = document.optString("name", "");
            r.documentType = document.optString("type", "");
        }
        return r;
    }

    private static void strings(JSONArray array, List<String> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString turns non-string elements into their text, so a numeric skill 5 is added
            // as "5".
            into.add(array.optString(i));
        }
    }

    @Override
    public String toString() {
        return title;
    }
}

/*
 * Record of a saved job's post status. toJson and fromJson move it between JSON and objects, and
 * obtain turns it into a VosJobSearchHeader. id, source, status and description come in through
 * the constructor; jobTitle is set afterwards, by fromJson or by callers, and obtain carries only
 * what has been set by then.
 */
package com.dranetro.gsimobilewslib.communications.model;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The state of one saved job as the server's post monitoring reports it: status 1 with the
 * description "removed" or "modified".
 */
public class MonitorPosts implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String source;
    private int postStatus;
    private String postStatusDescription;
    private String jobTitle;

    public MonitorPosts(String id, String source, int postStatus, String postStatusDescription) {
        this.id = id;
        this.source = source;
        this.postStatus = postStatus;
        this.postStatusDescription = postStatusDescription;
    }

    public String getId() {
        return id;
    }

    /** Where the post comes from (the system that holds the job). */
    public String getSource() {
        return source;
    }

    public int getPostStatus() {
        return postStatus;
    }

    public String getPostStatusDescription() {
        return postStatusDescription;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /** The saved job this post stands for, as a server-held favorite header. */
    public VosJobSearchHeader obtain() {
        VosJobSearchHeader header = new VosJobSearchHeader();
        header.setId(id);
        header.setJobTitle(jobTitle);
        header.setAsFavorite(true);
        header.setAsSystemResource(true);
        return header;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are simply absent.
            // fromJson reads absent keys back as null, and postStatus is always written, so a
            // round trip keeps the values.
            json.put("id", id);
            json.put("source", source);
            json.put("postStatus", postStatus);
            json.put("postStatusDescription", postStatusDescription);
            json.put("jobTitle", jobTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static MonitorPosts fromJson(JSONObject json) {
        // Null in, null out, so the result of optJSONObject can be passed straight in.
        if (json == null) {
            return null;
        }
        MonitorPosts posts = new MonitorPosts(json.optString("id", null), json.optString("source", null),
                json.optInt("postStatus", 0), json.optString("postStatusDescription", null));
        posts.setJobTitle(json.optString("jobTitle", null));
        return posts;
    }

    @Override
    public String toString() {
        return "MonitorPosts{id=" + id + ", source=" + source + ", status=" + postStatus + ", description=" + postStatusDescription + "}";
    }
}

/*
 * Holds one job request's id, its favorite and system flags, and a private copy of the job's
 * header, and turns them into JSON for the request body and back. The constructor fills the fields
 * from a header. The setters change only the request's own fields, and regenerate lays those over
 * a fresh copy of the stored header. copy and fromJson both give independent objects, but fromJson
 * restores the base fields without the session token.
 */
package com.dranetro.gsimobilewslib.search.requests;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the detail of one job, or for an action on it (save, clear). It carries the header
 * it was made from, so the job can be rebuilt from the echoed request.
 */
public class VosJobDetailRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    private String jobId = "";
    private boolean favorite;
    private boolean systemResource;
    /**
     * Null when built with the no-argument constructor or from JSON without a "header" key; every
     * method below checks for that.
     */
    private VosJobSearchHeader header;

    public VosJobDetailRequest() {
    }

    /** A request for the given job; it takes over the job's id and flags. */
    public VosJobDetailRequest(VosJobSearchHeader header) {
        if (header != null) {
            // Copied so that later changes to the caller's header do not reach this request.
            this.header = header.copy();
            this.jobId = text(header.getId());
            this.favorite = header.isFavorite();
            this.systemResource = header.isSystemResource();
        }
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = text(jobId);
    }

    public boolean getIsFavorite() {
        return favorite;
    }

    public void setIsFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSystemResource() {
        return systemResource;
    }

    public void setAsSystemResource(boolean systemResource) {
        this.systemResource = systemResource;
    }

    /**
     * Returns the stored header itself, not a copy, so changes made through it show up in
     * regenerate, copy and toJson.
     */
    public VosJobSearchHeader getHeader() {
        return header;
    }

    /**
     * The job this request is about, as a header: a copy of the header it was made from (or a
     * header with only the id) carrying the request's favorite and system flags.
     */
    public VosJobSearchHeader regenerate() {
        VosJobSearchHeader job = header != null ? header.copy() : new VosJobSearchHeader();
        // With a header present, the copy keeps its own id. So setJobId changes the "jobId" that
        // toJson sends, but not the id of the header returned here.
        if (header == null) {
            job.setId(jobId);
        }
        // The request's flags always win: a header marked favorite, on a request later set with
        // setIsFavorite(false), comes back not favorite.
        job.setAsFavorite(favorite);
        job.setAsSystemResource(systemResource);
        return job;
    }

    public VosJobDetailRequest copy() {
        VosJobDetailRequest copy = copyBaseInto(new VosJobDetailRequest());
        copy.jobId = jobId;
        copy.favorite = favorite;
        copy.systemResource = systemResource;
        // The header is copied too, so the two requests never share it.
        copy.header = header != null ? header.copy() : null;
        return copy;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("jobId", jobId);
            json.put("favorite", favorite);
            json.put("systemResource", systemResource);
            if (header != null) {
                json.put("header", header.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static VosJobDetailRequest fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VosJobDetailRequest request = new VosJobDetailRequest();
        // Restores debugData and a String tag; the session token is not among the keys read here
        // and stays null.
        request.readBaseJson(json);
        request.jobId = json.optString("jobId", "");
        request.favorite = json.optBoolean("favorite", false);
        request.systemResource = json.optBoolean("systemResource", false);
        request.header = VosJobSearchHeader.fromJson(json.optJSONObject("header"));
        return request;
    }

    @Override
    public String toString() {
        return "VosJobDetailRequest{jobId=" + jobId + ", favorite=" + favorite + ", system=" + systemResource
                + ", debugData=" + getDebugData() + "}";
    }
}

/*
 * Pairs a saved search's id with the search itself for a job-count request and writes both to
 * JSON, with the search nested under "search" together with its own base fields. Both fields are
 * final, but the search object is stored as given, not copied, so later changes to it appear in
 * toJson.
 */
package com.dranetro.gsimobilewslib.search.requests;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the current job count of one saved search, identified by the saved search's id. */
public class VosUpdateSearchRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final VosJobSearchRequest search;

    /** A count request for a saved search; the id is the search's own id. */
    public VosUpdateSearchRequest(VosJobSearchRequest search) {
        // A null search gives id "" and no "search" key in toJson.
        this(search != null ? search.getId() : "", search);
    }

    public VosUpdateSearchRequest(String id, VosJobSearchRequest search) {
        this.id = text(id);
        this.search = search;
    }

    public String getId() {
        return id;
    }

    public VosJobSearchRequest getSearch() {
        return search;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("id", id);
            if (search != null) {
                json.put("search", search.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static VosUpdateSearchRequest fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The object is built from the id and the nested search first; readBaseJson then restores
        // the outer request's debugData and String tag.
        VosUpdateSearchRequest request = new VosUpdateSearchRequest(json.optString("id", ""),
                VosJobSearchRequest.fromJson(json.optJSONObject("search")));
        request.readBaseJson(json);
        return request;
    }

    @Override
    public String toString() {
        return "VosUpdateSearchRequest{id=" + id + ", search=" + search + "}";
    }
}

/*
 * Carries a job id to and from request JSON: toJson adds "id" to the base fields, and fromJson
 * rebuilds the request from such an object, base fields included.
 */
package com.dranetro.gsimobilewslib.mobile_apply.requests;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks how the user can apply for a job; the id is the job's numeric id, -1 when unknown. */
public class VosUserApplicationDetailRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    private final int id;

    public VosUserApplicationDetailRequest(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static VosUserApplicationDetailRequest fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing or non-numeric "id" gives -1; the base fields are read after construction,
        // because the constructor takes only the id.
        VosUserApplicationDetailRequest request = new VosUserApplicationDetailRequest(json.optInt("id", -1));
        request.readBaseJson(json);
        return request;
    }

    @Override
    public String toString() {
        return "VosUserApplicationDetailRequest{id=" + id + "}";
    }
}

/*
 * Holds a numeric request source and a JSON text payload and writes both after the base fields.
 * fromJson rebuilds the request from such a body in three steps: the source through the
 * constructor, then debugData and tag, then data. The session token is not restored.
 */
package com.dranetro.gsimobilewslib.services.requests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request made for the signed-in user (previous searches, messages, quick registration,
 * field intake...). The request source tells the server and the caller which one it is; data
 * carries a JSON text when the request sends a form.
 */
public class VosUserConnectionRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    private int requestSource;
    /**
     * Kept non-null: the default is "" and setData maps null to "", so "data" is always written,
     * as "" when no form is sent.
     */
    private String data = "";

    /**
     * Leaves requestSource at 0, the same value fromJson uses when the key is missing.
     */
    public VosUserConnectionRequest() {
    }

    public VosUserConnectionRequest(int requestSource) {
        this.requestSource = requestSource;
    }

    public int getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(int requestSource) {
        this.requestSource = requestSource;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = text(data);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("requestSource", requestSource);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static VosUserConnectionRequest fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VosUserConnectionRequest request = new VosUserConnectionRequest(json.optInt("requestSource", 0));
        request.readBaseJson(json);
        request.setData(json.optString("data", ""));
        return request;
    }

    /** Never shows the token. */
    @Override
    public String toString() {
        // Leaves out the data as well as the token.
        return "VosUserConnectionRequest{source=" + requestSource + ", url=" + getUrl() + "}";
    }
}

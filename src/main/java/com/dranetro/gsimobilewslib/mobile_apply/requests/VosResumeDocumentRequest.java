/*
 * Builds the request body for a resume document: the base request JSON with the resume's id added
 * under "resumeId".
 */
package com.dranetro.gsimobilewslib.mobile_apply.requests;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for a resume written out as a document. */
public class VosResumeDocumentRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    private final int resumeId;

    public VosResumeDocumentRequest(int resumeId) {
        this.resumeId = resumeId;
    }

    public int getResumeId() {
        return resumeId;
    }

    @Override
    public JSONObject toJson() {
        // Starts from the base fields so the id is added beside them; a JSONException from put is
        // printed, and the base object is returned without the id.
        JSONObject json = super.toJson();
        try {
            json.put("resumeId", resumeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

/*
 * Immutable feedback request. The constructor passes each string through text() from
 * BaseHttpRequest and stores the results. toJson adds the four stored values to the JSON built by
 * the base class.
 */
package com.dranetro.gsimobilewslib.feedback.requests;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** User feedback: e-mail, category, the (already encoded) comment, and whether a reply is wanted. */
public class VosUserFeedbackRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    private final String email;
    private final String category;
    private final String comment;
    private final boolean replyRequested;

    public VosUserFeedbackRequest(String email, String category, String comment, boolean replyRequested) {
        this.email = text(email);
        this.category = text(category);
        this.comment = text(comment);
        this.replyRequested = replyRequested;
    }

    public String getEmail() {
        return email;
    }

    public String getCategory() {
        return category;
    }

    public String getComment() {
        return comment;
    }

    public boolean isReplyRequested() {
        return replyRequested;
    }

    @Override
    public JSONObject toJson() {
        // Starts from the base class's object so its fields are sent too. The four keys are added
        // on top and would replace any base key of the same name.
        JSONObject json = super.toJson();
        try {
            json.put("email", email);
            json.put("category", category);
            json.put("comment", comment);
            json.put("replyRequested", replyRequested);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Only category and the reply flag appear here; email and comment are left out of this
        // text.
        return "VosUserFeedbackRequest{category=" + category + ", replyRequested=" + replyRequested + "}";
    }
}

/*
 * Reads a document's "name" and "content" strings from the body; both fields start as "" and fall
 * back to "" when the key is missing, so neither getter returns null.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.core.service.api.response.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/** A resume as a document the server wrote out of its sections: a name and the text. */
public class DocumentResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private String name = "";
    private String content = "";

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        name = json.optString("name", "");
        content = json.optString("content", "");
    }
}

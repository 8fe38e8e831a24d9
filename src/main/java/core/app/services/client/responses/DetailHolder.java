/*
 * Parses the profile detail answer: HttpResult hands parseBody the JSON body, and its "detail"
 * object becomes a Detail.
 */
package core.app.services.client.responses;

import app.core.service.api.response.HttpResult;

import common.model.profile.Detail;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to the profile-based application's detail request: the user's profile detail. */
public class DetailHolder extends HttpResult {

    private static final long serialVersionUID = 1L;

    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        JSONObject d = json.optJSONObject("detail");
        // A missing or non-object "detail" leaves getDetail returning null.
        detail = d != null ? Detail.fromJson(d) : null;
    }
}

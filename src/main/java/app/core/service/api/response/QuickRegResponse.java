/*
 * Adds the "stub" string to the common envelope. The stub stays null when the key is missing, is
 * JSON null, or the body is not a JSON object. getStatusCode reads through to the stored
 * HttpResponse.
 */
package app.core.service.api.response;

import org.json.JSONException;
import org.json.JSONObject;

/** Answer to a quick-registration request: the registration "stub". */
public class QuickRegResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private String stub;

    /** The HTTP status, 0 when there was no exchange. */
    public int getStatusCode() {
        return getHttpResponse() != null ? getHttpResponse().getStatusCode() : 0;
    }

    public String getStub() {
        return stub;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        stub = optText(json, "stub");
    }
}

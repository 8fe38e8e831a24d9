/*
 * Base of every typed server answer. read stores the HttpResponse, then parses a JSON-object body
 * in three steps: the envelope fields kept here, the three flags set on the HttpResponse itself,
 * and finally the subclass fields through parseBody. tag and request are transient, so a
 * deserialized result has them null, while the HttpResponse and the envelope fields survive.
 * optText, optList and Reader are the helpers subclasses use inside parseBody.
 */
package app.core.service.api.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Common base of every server response: the HTTP part, the maintenance flag and message of the
 * JSON envelope, a tag and the request that was sent. Subclasses read their own fields in
 * {@link #parseBody(JSONObject)}.
 * <p>
 * Envelope keys read here: "appMaintenance" (bool), "message", "appExpired" (bool),
 * "notice" (bool), "updateRequired" (bool), "tag".
 */
public class HttpResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private HttpResponse httpResponse;
    private boolean appMaintenance;
    private String message;
    /**
     * Set by the caller, or overwritten from a non-null "tag" key in the body; a missing key keeps
     * the earlier value.
     */
    private transient Object tag;
    private transient Object request;

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }

    public boolean isAppMaintenance() {
        return appMaintenance;
    }

    public void setAppMaintenance(boolean appMaintenance) {
        this.appMaintenance = appMaintenance;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The request this response answers; subclasses narrow the type. */
    public Object getRequest() {
        return request;
    }

    public void setRequest(Object request) {
        this.request = request;
    }

    /**
     * Takes the HTTP part and, when the body is a JSON object, the envelope and the subclass
     * fields. A body that is not JSON leaves the fields unset (the status tells the caller).
     */
    public final void read(HttpResponse response) {
        // A null response is accepted: it is stored and nothing else changes.
        this.httpResponse = response;
        String body = response != null ? response.getBody() : null;
        // Only bodies whose trimmed text starts with "{" are parsed; a JSON array or an HTML page
        // such as "<html>" leaves every field unset.
        if (body == null || !body.trim().startsWith("{")) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            appMaintenance = json.optBoolean("appMaintenance", false);
            message = optText(json, "message");
            if (json.has("tag") && !json.isNull("tag")) {
                tag = json.optString("tag");
            }
            // These flags are written onto the HttpResponse, not onto this result, so callers find
            // them through getHttpResponse.
            response.setAppExpired(json.optBoolean("appExpired", false));
            response.setNotice(json.optBoolean("notice", false));
            response.setUpdateRequired(json.optBoolean("updateRequired", false));
            // Runs last, so a subclass can rely on the envelope already being read, and if it
            // throws, the envelope values are still kept.
            parseBody(json);
        } catch (JSONException e) {
            // A malformed body keeps what was read so far; the status code still decides.
            if (message == null) {
                // The parser's message is used only when the body gave no "message".
                message = e.getMessage();
            }
        }
    }

    /** Reads the subclass fields from the response JSON. */
    protected void parseBody(JSONObject json) throws JSONException {
    }

    /** The string value of key, or null when it is missing or JSON null. */
    protected static String optText(JSONObject json, String key) {
        // optString alone would give "" for a missing key; the checks make a missing key and JSON
        // null both read as null.
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    /** Parses each object of an array with the given reader; null when the key is missing. */
    protected static <T> ArrayList<T> optList(JSONObject json, String key, Reader<T> reader) throws JSONException {
        // optJSONArray is also null when the value is not an array, so that case returns null too,
        // while an empty array gives an empty list.
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped: [{...}, 5, {...}] gives a list of two.
            if (item != null) {
                list.add(reader.read(item));
            }
        }
        return list;
    }

    /** Reads one model from a JSON object (the models' static fromJson). */
    protected interface Reader<T> {
        T read(JSONObject json) throws JSONException;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + httpResponse
                + (appMaintenance ? ", maintenance" : "")
                + (message != null ? ", message=" + message : "") + "}";
    }
}

/*
 * Reads a registration reply's JSON body into a list of error texts, a list of result texts and a
 * confirmation text, through the parseBody hook that HttpResult calls. Each value stays null when
 * the server sent no such key.
 */
package lib.mobile.service.api.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.service.api.response.HttpResult;

/** The server's answer to a registration: what was wrong, or what was made and its confirmation. */
public class FormSubmitResponse extends HttpResult {

    private List<String> errors = null;
    private List<String> results = null;
    private String confirmation = null;

    public List<String> getErrors() { return errors; }
    public List<String> getResults() { return results; }
    public String getConfirmation() { return confirmation; }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // A missing array stays null, while a present but empty array gives an empty list, so
        // callers can tell the two apart.
        errors = texts(json.optJSONArray("errors"));
        results = texts(json.optJSONArray("results"));
        confirmation = optText(json, "confirmation");
    }

    private static List<String> texts(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each entry is taken as a string, so a number in the array becomes its text form.
            list.add(array.optString(i));
        }
        return list;
    }
}

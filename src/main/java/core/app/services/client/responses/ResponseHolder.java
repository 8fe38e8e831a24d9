/*
 * Parses the answer to sending the application into two string lists, items still to complete and
 * errors. parseBody fills them from the JSON arrays of the same names when HttpResult reads the
 * response.
 */
package core.app.services.client.responses;

import app.core.service.api.response.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to sending the profile-based application: items the user still has to complete
 * (none = the application was sent) and errors.
 */
public class ResponseHolder extends HttpResult {

    private static final long serialVersionUID = 1L;

    /**
     * getItems and getErrors return these lists themselves. parseBody appends without clearing
     * them, so a second parse adds to what the first one read.
     */
    private final ArrayList<String> items = new ArrayList<>();
    private final ArrayList<String> errors = new ArrayList<>();

    public List<String> getItems() {
        return items;
    }

    public List<String> getErrors() {
        return errors;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        read(json.optJSONArray("items"), items);
        read(json.optJSONArray("errors"), errors);
    }

    private static void read(JSONArray array, ArrayList<String> into) {
        // A missing array adds nothing. optString turns a non-string entry into its string form,
        // e.g. 5 becomes "5".
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }
}

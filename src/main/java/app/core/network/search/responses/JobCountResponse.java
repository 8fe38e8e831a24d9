/*
 * Parses the saved-search count answer into two lists in which position k of ids belongs to
 * position k of counts.
 */
package app.core.network.search.responses;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.service.api.response.HttpResult;

/**
 * Answer to the saved-search count update: parallel lists of search ids ("ids") and their
 * current job counts ("counts").
 */
public class JobCountResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private List<Integer> counts;
    private List<String> ids;

    public List<Integer> getCounts() {
        return counts;
    }

    public List<String> getIds() {
        return ids;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        JSONArray c = json.optJSONArray("counts");
        JSONArray i = json.optJSONArray("ids");
        // If either array is missing, both lists keep their previous values, which are null before
        // any parse.
        if (c == null || i == null) {
            return;
        }
        // Only pairs present in both lists are kept, so the lists stay parallel.
        int n = Math.min(c.length(), i.length());
        counts = new ArrayList<>(n);
        ids = new ArrayList<>(n);
        // Example: 3 counts and 2 ids give n = 2 pairs. A non-numeric count reads as 0, and a JSON
        // null id stays null.
        for (int k = 0; k < n; k++) {
            counts.add(c.optInt(k, 0));
            ids.add(i.isNull(k) ? null : i.optString(k));
        }
    }
}

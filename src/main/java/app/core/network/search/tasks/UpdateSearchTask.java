/*
 * Overrides run to fold many update requests into one body. The body goes to send with the first
 * non-null request as its target, and the answer becomes a JobCountResult.
 */
package app.core.network.search.tasks;

import com.dranetro.gsimobilewslib.search.requests.VosUpdateSearchRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.service.api.client.HttpTask;
import app.core.service.model.jobs.JobCountResult;
import lib.mobile.services.api.client.ResultCallback;

/**
 * Asks the current job counts of saved searches. All requests go in one POST
 * ({"searches":[...]}) to the first request's URL; the answer lists ids and counts.
 */
public class UpdateSearchTask extends HttpTask<VosUpdateSearchRequest, JobCountResult> {

    public UpdateSearchTask(ResultCallback<? super JobCountResult> callback) {
        super(callback);
    }

    @Override
    protected JobCountResult newResult() {
        return new JobCountResult();
    }

    @Override
    protected JobCountResult run(VosUpdateSearchRequest[] requests) {
        JSONArray searches = new JSONArray();
        VosUpdateSearchRequest first = null;
        if (requests != null) {
            for (VosUpdateSearchRequest request : requests) {
                // Null entries are skipped and never become the first request.
                if (request == null) {
                    continue;
                }
                if (first == null) {
                    first = request;
                }
                searches.put(request.toJson());
            }
        }
        JSONObject body = new JSONObject();
        try {
            body.put("searches", searches);
        } catch (JSONException e) {
            // a fixed key and an array; put cannot fail here.
        }
        // Example: [null, A, B] sends {"searches":[A, B]} to A. With no non-null request, first
        // stays null and the searches array is empty.
        return send(first, body);
    }
}

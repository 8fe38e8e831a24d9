/*
 * Sends a job-detail request with an extra action code and reads the answer as a JobDetail, the
 * same as JobDetailTask.
 */
package app.core.network.search.tasks;

import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.service.api.client.HttpTask;
import app.core.service.model.jobs.JobDetail;
import lib.mobile.services.api.client.ResultCallback;

/**
 * Runs an action on a stored job header (0 = remove it from the list the request's URL
 * names). The action code is sent as "action" beside the request fields.
 */
public class JobHeaderActionTask extends HttpTask<VosJobDetailRequest, JobDetail> {

    /**
     * Fixed for each task instance, so each different action needs its own task.
     */
    private final int action;

    public JobHeaderActionTask(int action, ResultCallback<? super JobDetail> callback) {
        super(callback);
        this.action = action;
    }

    @Override
    protected JobDetail newResult() {
        return new JobDetail();
    }

    @Override
    protected JSONObject payload(VosJobDetailRequest request) {
        // Builds on the request's own JSON and adds "action" to it, so the server receives all the
        // request fields plus the code.
        JSONObject json = request.toJson();
        try {
            json.put("action", action);
        } catch (JSONException e) {
            // "action" is a plain int key; put cannot fail here.
        }
        return json;
    }
}

/*
 * Sends a job-detail request as an applied notice. The callback is null, so no result handler is
 * given, and the result is a plain HttpResult.
 */
package app.core.network.apply.tasks;

import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;

import app.core.service.api.client.HttpTask;
import app.core.service.api.response.HttpResult;

/** Tells the server the user applied to a job. Nobody waits for the answer. */
public class MarkAppliedTask extends HttpTask<VosJobDetailRequest, HttpResult> {

    public MarkAppliedTask() {
        super(null);
    }

    @Override
    protected HttpResult newResult() {
        return new HttpResult();
    }
}

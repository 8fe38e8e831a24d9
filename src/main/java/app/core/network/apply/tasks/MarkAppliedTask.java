package app.core.network.apply.tasks;

import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONObject;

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

    @Override
    protected BaseHttpRequest target(VosJobDetailRequest request) {
        return request.getBaseHttpRequest();
    }

    @Override
    protected JSONObject payload(VosJobDetailRequest request) {
        return request.toJson();
    }
}

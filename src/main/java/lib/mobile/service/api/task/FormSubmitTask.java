package lib.mobile.service.api.task;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.json.JSONObject;

import app.core.service.api.client.HttpTask;
import lib.mobile.service.api.response.FormSubmitResponse;
import lib.mobile.services.api.client.ResultCallback;

/** Sends a registration form (RequestFactory.registrationRequest). */
public class FormSubmitTask extends HttpTask<VosUserConnectionRequest, FormSubmitResponse> {

    public FormSubmitTask(ResultCallback<? super FormSubmitResponse> callback) {
        super(callback);
    }

    @Override
    protected FormSubmitResponse newResult() {
        return new FormSubmitResponse();
    }

    @Override
    protected BaseHttpRequest target(VosUserConnectionRequest request) {
        return request.getBaseHttpRequest();
    }

    @Override
    protected JSONObject payload(VosUserConnectionRequest request) {
        return request.toJson();
    }
}

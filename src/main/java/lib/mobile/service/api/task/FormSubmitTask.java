/*
 * Posts a registration request through the generic HttpTask and delivers a FormSubmitResponse to
 * the callback given at construction.
 */
package lib.mobile.service.api.task;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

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
        // Supplies a fresh response for each call, which the task fills from the server's reply.
        return new FormSubmitResponse();
    }
}

/*
 * Sends a user-connection request for the pass and returns a plain HttpResult. newResult gives a
 * new one on each call, and the callback goes to HttpTask.
 */
package app.core.network.session.tasks;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.service.api.client.HttpTask;
import app.core.service.api.response.HttpResult;
import lib.mobile.services.api.client.ResultCallback;

/** Requests the user's QR pass. */
public class PassTask extends HttpTask<VosUserConnectionRequest, HttpResult> {

    public PassTask(ResultCallback<? super HttpResult> callback) {
        super(callback);
    }

    @Override
    protected HttpResult newResult() {
        return new HttpResult();
    }
}

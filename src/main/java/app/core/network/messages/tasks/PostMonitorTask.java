/*
 * Pairs a user-connection request with a PostMonitoringResult. newResult gives the base HttpTask a
 * new, empty result on every call, and the callback, which may accept any supertype, is passed
 * straight up.
 */
package app.core.network.messages.tasks;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.service.api.client.HttpTask;
import core.modules.services.messages.results.PostMonitoringResult;
import lib.mobile.services.api.client.ResultCallback;

/** Asks which saved jobs changed or were removed on the server. */
public class PostMonitorTask extends HttpTask<VosUserConnectionRequest, PostMonitoringResult> {

    public PostMonitorTask(ResultCallback<? super PostMonitoringResult> callback) {
        super(callback);
    }

    @Override
    protected PostMonitoringResult newResult() {
        return new PostMonitoringResult();
    }
}

/*
 * Sends a user-connection request, and its result is the library's EmployerInfoResponse. newResult
 * gives a new one on each call, and the callback is passed up unchanged.
 */
package app.core.network.search.tasks;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.service.api.client.HttpTask;
import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;
import lib.mobile.services.api.client.ResultCallback;

/** Loads the employer information of a job. */
public class EmployerInfoTask extends HttpTask<VosUserConnectionRequest, EmployerInfoResponse> {

    public EmployerInfoTask(ResultCallback<? super EmployerInfoResponse> callback) {
        super(callback);
    }

    @Override
    protected EmployerInfoResponse newResult() {
        return new EmployerInfoResponse();
    }
}

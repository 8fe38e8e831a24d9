/*
 * HttpTask bound to VosUserApplicationDetailRequest and VosJobApplicationDetailResponse. Its only
 * own logic is newResult, which returns a new, empty response on each call.
 */
package com.mobile.services.apply.tasks;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;

import app.core.service.api.client.HttpTask;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import lib.mobile.services.api.client.ResultCallback;

/** Loads the application details (questions and steps) for applying to a job in the app. */
public class ApplicationDetailTask extends HttpTask<VosUserApplicationDetailRequest, VosJobApplicationDetailResponse> {

    /**
     * The callback may accept any supertype of the response type, so a general result handler can
     * be passed.
     */
    public ApplicationDetailTask(ResultCallback<? super VosJobApplicationDetailResponse> callback) {
        super(callback);
    }

    @Override
    protected VosJobApplicationDetailResponse newResult() {
        return new VosJobApplicationDetailResponse();
    }
}

package com.mobile.services.apply.tasks;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONObject;

import app.core.service.api.client.HttpTask;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import lib.mobile.services.api.client.ResultCallback;

/** Loads the application details (questions and steps) for applying to a job in the app. */
public class ApplicationDetailTask extends HttpTask<VosUserApplicationDetailRequest, VosJobApplicationDetailResponse> {

    public ApplicationDetailTask(ResultCallback<? super VosJobApplicationDetailResponse> callback) {
        super(callback);
    }

    @Override
    protected VosJobApplicationDetailResponse newResult() {
        return new VosJobApplicationDetailResponse();
    }

    @Override
    protected BaseHttpRequest target(VosUserApplicationDetailRequest request) {
        return request.getBaseHttpRequest();
    }

    @Override
    protected JSONObject payload(VosUserApplicationDetailRequest request) {
        return request.toJson();
    }
}

package com.mobile.services.feedback;

import com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONObject;

import app.core.service.api.client.HttpTask;
import com.mobile.services.feedback.responses.FeedbackResponse;
import lib.mobile.services.api.client.ResultCallback;

/** Sends the user's feedback. */
public class FeedbackTask extends HttpTask<VosUserFeedbackRequest, FeedbackResponse> {

    public FeedbackTask(ResultCallback<? super FeedbackResponse> callback) {
        super(callback);
    }

    @Override
    protected FeedbackResponse newResult() {
        return new FeedbackResponse();
    }

    @Override
    protected BaseHttpRequest target(VosUserFeedbackRequest request) {
        return request.getBaseHttpRequest();
    }

    @Override
    protected JSONObject payload(VosUserFeedbackRequest request) {
        return request.toJson();
    }
}

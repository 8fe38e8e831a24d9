/*
 * Binds the feedback request type to FeedbackResponse on the shared HttpTask, which reports the
 * outcome to the callback given at construction.
 */
package com.mobile.services.feedback;

import com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest;

import app.core.service.api.client.HttpTask;
import com.mobile.services.feedback.responses.FeedbackResponse;
import lib.mobile.services.api.client.ResultCallback;

/** Sends the user's feedback. */
public class FeedbackTask extends HttpTask<VosUserFeedbackRequest, FeedbackResponse> {

    public FeedbackTask(ResultCallback<? super FeedbackResponse> callback) {
        super(callback);
    }

    /**
     * Gives HttpTask a fresh FeedbackResponse instance each time it asks for a result object.
     */
    @Override
    protected FeedbackResponse newResult() {
        return new FeedbackResponse();
    }
}

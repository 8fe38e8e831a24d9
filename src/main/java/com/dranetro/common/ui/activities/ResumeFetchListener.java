package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

import lib.mobile.services.api.client.ResultCallback;

/**
 * Callback listener for a fetched ResumeResponse.
 */
class ResumeFetchListener implements ResultCallback<ResumeResponse> {
    /**
     * The ResumeActivity that we're supporting.
     */
    final ResumeActivity activity;

    /**
     * Custom constructor simply grabs the activity.
     *
     * @param activity the ResumeActivity to assign
     */
    ResumeFetchListener(ResumeActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the error message on to the activity.
     *
     * @param message an error message String
     */
    @Override
    public void onError(String message) {
        // A null message becomes an empty string, so the activity's showError is never passed
        // null.
        activity.showError(true, true, message == null ? "" : message);
    }

    /**
     * If the activity is still active, it posts a task with the response.
     *
     * @param response the received ResumeResponse
     */
    @Override
    public void onResult(ResumeResponse response) {
        // Nothing is posted when the handler is null or the activity is inactive, so a late
        // response is discarded.
        if (activity.handler != null) {
            if (!activity.isInactive()) {
                activity.handler.post(new ResumeFetchPostTask(this, response));
            }
        }
    }
}

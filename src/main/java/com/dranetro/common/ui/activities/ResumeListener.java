package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

import lib.mobile.services.api.client.ResultCallback;

/**
 * Callback listener for a ResumeResponse.
 */
class ResumeListener implements ResultCallback<ResumeResponse> {
    /**
     * The ResumeActivity that we're supporting.
     */
    final ResumeActivity activity;

    /**
     * Custom constructor simply grabs the activity.
     *
     * @param activity the ResumeActivity to assign
     */
    ResumeListener(ResumeActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the error message on to the activity.
     *
     * @param message an error message String
     */
    @Override
    public void onError(String message) {
        // A null message is replaced with an empty string, so showError never receives null.
        activity.showError(true, true, message == null ? "" : message);
    }

    /**
     * If the activity is still active, it posts a task with the response.
     *
     * @param response the received ResumeResponse
     */
    @Override
    public void onResult(ResumeResponse response) {
        // The response is dropped without notice when the activity has no handler or is already
        // inactive.
        if (activity.handler != null) {
            if (!activity.isInactive()) activity.handler.post(new ResumeWorkPostTask(this, response));
        }
    }
}

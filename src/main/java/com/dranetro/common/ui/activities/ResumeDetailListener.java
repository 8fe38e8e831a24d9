package com.dranetro.common.ui.activities;

import com.dranetro.common.services.core.detail.DetailResponse;

import lib.mobile.services.api.client.ResultCallback;

/**
 * A callback listener spawns the post task to process the response.
 */
class ResumeDetailListener implements ResultCallback<DetailResponse> {

    /**
     * The ResumeActivity that we are supporting.
     */
    final ResumeActivity activity;

    /**
     * Custom constructor simply grabs the activity.
     *
     * @param activity the ResumeActivity to assign
     */
    ResumeDetailListener(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // A null error message is passed as an empty string.
        activity.showError(true, true, message == null ? "" : message);
    }

    @Override
    public void onResult(DetailResponse detail) {
        // A detail that arrives without a handler or after the activity went inactive is ignored.
        if (activity.handler != null) {
            if (!activity.isInactive()) activity.handler.post(new ResumeDetailPostTask(this, detail));
        }
    }
}

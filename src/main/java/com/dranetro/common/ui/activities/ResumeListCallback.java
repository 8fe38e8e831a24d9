/*
 * Receives a resume-list result for ResumeActivity. Errors reach showError with null replaced by
 * an empty string. A success is posted to the activity's handler as a ResumeListPostTask, unless
 * the handler is null or the activity is done.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeListResponse;

class ResumeListCallback implements ResultCallback<ResumeListResponse> {

    final ResumeActivity activity;

    ResumeListCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        if (null == error) {
            error = "";
        }
        activity.showError(true, true, error);
    }

    @Override
    public void onSuccess(ResumeListResponse response) {
        if (activity.handler != null && !activity.isActivityDone()) {
            activity.handler.post(new ResumeListPostTask(this, response));
        }
    }
}

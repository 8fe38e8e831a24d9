/*
 * Shows progress when the employer info call starts. The response reaches the handler only while a
 * handler exists and rejectAction is false; otherwise it is dropped.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;

/**
 * Hands the employer info response to handler, which later applies it on the UI thread.
 */
class EmployerInfoCallback implements ResultCallback<EmployerInfoResponse> {

    final StartActivity activity;

    EmployerInfoCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        activity.showProgress(true,false,"");
    }

    @Override
    public void onProcessFinished(EmployerInfoResponse response) {
        // The post task keeps this callback as its parent, and later steps reach the activity
        // through it.
        if (activity.handler != null && ! activity.rejectAction()) {
            activity.handler.post(new EmployerInfoPostTask(this,response));
        }
    }
}

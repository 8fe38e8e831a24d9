package com.dranetro.common.ui.activities;

import core.modules.services.network.callbacks.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;

/**
 * Hands the employer info response to sessionHandler, which later applies it on the UI thread.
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
        // A null handler or a rejecting activity drops the response.
        if (activity.sessionHandler != null && ! activity.rejectAction()) {
            activity.sessionHandler.post(new EmployerInfoPostTask(this,response));
        }
    }
}

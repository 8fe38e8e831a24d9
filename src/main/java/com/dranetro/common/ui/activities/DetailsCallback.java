package com.dranetro.common.ui.activities;

import core.modules.services.messages.results.MessagesResult;
import core.modules.services.network.callbacks.ResultCallback;

class DetailsCallback implements ResultCallback<MessagesResult> {

    final StartActivity activity;

    DetailsCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        activity.showProgress(true,false,"");
    }

    @Override
    public void onProcessFinished(MessagesResult result) {
        // Progress is dismissed before the rejectAction check, so it closes even when the result
        // is dropped.
        activity.dismissProgress();
        if (activity.sessionHandler != null && ! activity.rejectAction()) {
            activity.sessionHandler.post(new DetailsPostTask(this,result));
        }
    }
}

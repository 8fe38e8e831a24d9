/*
 * Routes a MessagesResult to applyMessagesResult. Progress is shown at start, and at finish a
 * DetailsPostTask is posted, which hops to the UI thread for DetailsUiTask.
 */
package com.dranetro.common.ui.activities;

import app.core.service.messages.model.MessagesResult;
import lib.mobile.services.api.client.ResultCallback;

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
        // Unlike the other callbacks shown, this one dismisses progress here, before and
        // regardless of the gate below.
        activity.dismissProgress();
        if (activity.handler != null && ! activity.rejectAction()) {
            activity.handler.post(new DetailsPostTask(this,result));
        }
    }
}

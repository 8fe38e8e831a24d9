/*
 * Receives a MessagesResult, hides progress, and posts the result through JobDetailsPoster and
 * JobDetailsTask to applyMessagesResult. An error instead calls showProgress(true, false, "").
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import app.core.service.messages.model.MessagesResult;

class JobDetailsCallback implements ResultCallback<MessagesResult> {
    final StartActivity activity;
    JobDetailsCallback(StartActivity a) {activity = a;}
    @Override
    public void onError(String error) {activity.showProgress(true, false, "");}
    @Override
    public void onResult(MessagesResult response) {
        activity.hideProgress();
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new JobDetailsPoster(this, response));
    }
}

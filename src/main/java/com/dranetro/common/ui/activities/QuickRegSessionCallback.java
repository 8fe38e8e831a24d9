/*
 * Callback for the quick registration session request: results go through QuickRegSessionPoster to
 * QuickRegSessionTask, and errors show progress with (true, false, "").
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import app.core.service.api.response.SessionResponse;

class QuickRegSessionCallback implements ResultCallback<SessionResponse> {
    final StartActivity activity;
    QuickRegSessionCallback(StartActivity a) {activity = a;}
    @Override
    public void onError(String error) {
        // Flag index 1 is set only when initFlags exists with at least six entries; a null or
        // shorter array is left alone.
        if (activity.initFlags != null && activity.initFlags.length >= 6) activity.initFlags[1] = true;
        activity.showProgress(true, false, "");
    }
    @Override
    public void onResult(SessionResponse response) {
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new QuickRegSessionPoster(this, response));
    }
}

package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import app.core.service.api.response.HttpResult;

/**
 * Result of the pass request (menu action 56): a usable answer opens the pass content (8), the
 * same screen a stored pass code opens directly.
 */
class PassCallback implements ResultCallback<HttpResult> {
    final StartActivity activity;
    PassCallback(StartActivity a) {activity = a;}
    @Override
    public void onError(String error) { activity.showProgress(true, false, ""); }
    @Override
    public void onResult(final HttpResult response) {
        // A missing handler or finished activity drops the result.
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                if (activity.isActivityDone()) return;
                if (!activity.checkResultError(response, false, true)) activity.openContent(8);
            }
        });
    }
}

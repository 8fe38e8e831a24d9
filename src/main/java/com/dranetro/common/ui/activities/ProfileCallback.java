/*
 * Shows progress when the call starts. At finish, a ProfilePostTask with the result is queued on
 * the handler only if the handler is non-null and rejectAction is false; otherwise the result is
 * discarded.
 */
package com.dranetro.common.ui.activities;

import core.modules.services.search.results.HeaderResult;
import lib.mobile.services.api.client.ResultCallback;

/**
 * Posts a HeaderResult to handler for applyHeaderResults on the UI thread.
 */
class ProfileCallback implements ResultCallback<HeaderResult> {

    final StartActivity activity;

    ProfileCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        activity.showProgress(true,false,"");
    }

    @Override
    public void onProcessFinished(HeaderResult result) {
        if (activity.handler != null && ! activity.rejectAction()) {
            activity.handler.post(new ProfilePostTask(this,result));
        }
    }
}

package com.dranetro.common.ui.activities;

import core.modules.services.search.results.HeaderResult;
import core.modules.services.network.callbacks.ResultCallback;

/**
 * Posts a HeaderResult to sessionHandler for applyHeaderResults on the UI thread.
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
        // A null handler or rejected actions drop the result.
        if (activity.sessionHandler != null && ! activity.rejectAction()) {
            activity.sessionHandler.post(new ProfilePostTask(this,result));
        }
    }
}

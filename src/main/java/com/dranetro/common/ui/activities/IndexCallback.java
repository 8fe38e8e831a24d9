package com.dranetro.common.ui.activities;

import core.modules.services.messages.results.PostMonitoringResult;
import core.modules.services.network.callbacks.ResultCallback;

/**
 * Posts a PostMonitoringResult to sessionHandler, and the UI thread then applies it.
 */
class IndexCallback implements ResultCallback<PostMonitoringResult> {

    final StartActivity activity;

    IndexCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        activity.showProgress(true,false,"");
    }

    @Override
    public void onProcessFinished(PostMonitoringResult result) {
        // A null handler or rejected actions drop the result.
        if (activity.sessionHandler != null && ! activity.rejectAction()) {
            activity.sessionHandler.post(new IndexPostTask(this,result));
        }
    }

}

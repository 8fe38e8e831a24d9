/*
 * Shows progress as the post monitoring call starts. On completion the result goes to
 * IndexPostTask only when a handler exists and rejectAction is false, and IndexUiTask later calls
 * applyPostMonitoringResult.
 */
package com.dranetro.common.ui.activities;

import core.modules.services.messages.results.PostMonitoringResult;
import lib.mobile.services.api.client.ResultCallback;

/**
 * Posts a PostMonitoringResult to handler, and the UI thread then applies it.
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
        if (activity.handler != null && ! activity.rejectAction()) {
            activity.handler.post(new IndexPostTask(this,result));
        }
    }

}

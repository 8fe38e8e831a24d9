package com.dranetro.common.ui.activities;

import core.modules.services.search.results.SearchRequestResult;
import core.modules.services.network.callbacks.ResultCallback;

/**
 * Delivers a job detail result by posting to sessionHandler, and the UI thread then applies it.
 */
class JobDetailCallback implements ResultCallback<SearchRequestResult> {

    final StartActivity activity;

    JobDetailCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        activity.showProgress(true,false,"");
    }

    @Override
    public void onProcessFinished(SearchRequestResult result) {
        // With no handler, or while actions are rejected, the result is dropped.
        if (activity.sessionHandler != null && ! activity.rejectAction()) {
            activity.sessionHandler.post(new JobDetailPostTask(this,result));
        }
    }
}

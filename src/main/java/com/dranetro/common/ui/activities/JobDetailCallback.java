package com.dranetro.common.ui.activities;

import core.modules.services.search.results.SearchRequestResult;
import lib.mobile.services.api.client.ResultCallback;

/**
 * Delivers a job detail result by posting to handler, and the UI thread then applies it.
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
        if (activity.handler != null && ! activity.rejectAction()) {
            activity.handler.post(new JobDetailPostTask(this,result));
        }
    }
}

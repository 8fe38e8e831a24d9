/*
 * Shows progress with a second argument of true at start. At finish, the result is posted through
 * SearchPostTask only if a handler exists and rejectAction is false. That is the only rejectAction
 * gate on this path, since SearchUiTask has none.
 */
package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;
import lib.mobile.services.api.client.ResultCallback;

/**
 * Posts a JobSearchResult to handler for applyJobSearchResult on the UI thread.
 */
class SearchCallback implements ResultCallback<JobSearchResult> {

    final StartActivity activity;

    SearchCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        activity.showProgress(true, true, "");
    }

    @Override
    public void onProcessFinished(JobSearchResult result) {
        if (activity.handler != null && ! activity.rejectAction()) {
            activity.handler.post(new SearchPostTask(this, result));
        }
    }
}

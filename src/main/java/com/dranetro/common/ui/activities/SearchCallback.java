package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;
import core.modules.services.network.callbacks.ResultCallback;

/**
 * Posts a JobSearchResult to sessionHandler for applyJobSearchResult on the UI thread.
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
        // A null handler or rejected actions drop the result.
        if (activity.sessionHandler != null && ! activity.rejectAction()) {
            activity.sessionHandler.post(new SearchPostTask(this, result));
        }
    }
}

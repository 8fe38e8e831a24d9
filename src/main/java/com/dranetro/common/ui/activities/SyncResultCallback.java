/*
 * Sync callback for a JobSearchResult. It shows progress at start and, when a handler exists and
 * actions are accepted, posts a SyncPostTask. SyncUiTask then applies the result with
 * applyAltSessionResxResult, the same target AuthResultCallback uses.
 */
package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;
import lib.mobile.services.api.client.ResultCallback;

class SyncResultCallback implements ResultCallback<JobSearchResult> {
    final StartActivity activity;

    SyncResultCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        activity.showProgress(true,false,"");
    }

    @Override
    public void onProcessFinished(JobSearchResult response) {
        if (activity.handler != null && ! activity.rejectAction()) {
            activity.handler.post(new SyncPostTask(this,response));
        }
    }

}

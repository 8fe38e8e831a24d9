/*
 * Callback for the re-authentication search. At start it sets initFlags[2], the same slot
 * LoginResultCallback uses, and shows progress. At finish the result travels through
 * ReauthPostTask and ReauthUiTask to applyJobSearchResult.
 */
package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;
import lib.mobile.services.api.client.ResultCallback;

class ReauthCallback implements ResultCallback<JobSearchResult> {
    final StartActivity activity;

    ReauthCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        // The guards keep the write from failing when initFlags is null or short.
        if (activity.initFlags != null && activity.initFlags.length >= 6) {
            activity.initFlags[2] = true; //ReauthCallback.onProcessStart
        }
        activity.showProgress(true,true,"");
    }

    @Override
    public void onProcessFinished(JobSearchResult response) {
        if (activity.handler != null && ! activity.rejectAction() ) {
            activity.handler.post(new ReauthPostTask(this,response));
        }
    }
}

package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;
import core.modules.services.network.callbacks.ResultCallback;

/**
 * Posts a JobSearchResult that ends in applyAltSessionResxResult, the same target
 * SyncResultCallback uses.
 */
class AuthResultCallback implements ResultCallback<JobSearchResult> {
        final StartActivity activity;

        AuthResultCallback(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProcessStart(String reason) {
            activity.showProgress(true,false,"");
        }

        @Override
        public void onProcessFinished(JobSearchResult response) {
            // A null handler or rejected actions drop the result.
            if (activity.sessionHandler != null && ! activity.rejectAction()) {
                activity.sessionHandler.post(new AuthPostTask(this,response));
            }
        }

}

/*
 * Carries a JobSearchResult from the service client to the activity. It shows progress when the
 * call starts, and on finish it posts an AuthPostTask to the handler. That task hops to the UI
 * thread, where AuthUiTask calls applyAltSessionResxResult.
 */
package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;
import lib.mobile.services.api.client.ResultCallback;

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
            if (activity.handler != null && ! activity.rejectAction()) {
                activity.handler.post(new AuthPostTask(this,response));
            }
        }

}

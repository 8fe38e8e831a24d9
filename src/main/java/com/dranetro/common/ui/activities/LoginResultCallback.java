/*
 * Callback for the startup search. At start it sets initFlags[2] and shows progress with a second
 * argument of true, and at finish it sends the result through LoginResultPostTask to
 * applyStartupJobSearchResult.
 */
package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;
import lib.mobile.services.api.client.ResultCallback;

class LoginResultCallback implements ResultCallback<JobSearchResult> {
    final StartActivity activity;

    LoginResultCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        // ReauthCallback sets this same slot, so either start marks it.
        if (activity.initFlags != null && activity.initFlags.length >= 6) {
            activity.initFlags[2] = true; //LoginResultCallback.onProcessStart
        }
        activity.showProgress(true,true,"");
    }

    @Override
    public void onProcessFinished(JobSearchResult response) {
        if (activity.handler != null && ! activity.rejectAction() ) {
            activity.handler.post(new LoginResultPostTask(this,response));
        }
    }
}

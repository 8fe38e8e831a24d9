package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;
import core.modules.services.network.callbacks.ResultCallback;

class LoginResultCallback implements ResultCallback<JobSearchResult> {
    final StartActivity activity;

    LoginResultCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        // Sets flags[2], the same slot ReauthCallback sets, and only when the array has six or
        // more entries.
        if (activity.flags != null && activity.flags.length >= 6) {
            activity.flags[2] = true; //LoginResultCallback.onProcessStart
        }
        activity.showProgress(true,true,"");
    }

    @Override
    public void onProcessFinished(JobSearchResult response) {
        // A null handler or rejected actions drop the result.
        if (activity.sessionHandler != null && ! activity.rejectAction() ) {
            activity.sessionHandler.post(new LoginResultPostTask(this,response));
        }
    }
}

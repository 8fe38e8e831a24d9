package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;
import core.modules.services.network.callbacks.ResultCallback;

class ReauthCallback implements ResultCallback<JobSearchResult> {
    final StartActivity activity;

    ReauthCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        // Shares flags[2] with LoginResultCallback, so this flag cannot tell the two starts apart.
        if (activity.flags != null && activity.flags.length >= 6) {
            activity.flags[2] = true; //ReauthCallback.onProcessStart
        }
        activity.showProgress(true,true,"");
    }

    @Override
    public void onProcessFinished(JobSearchResult response) {
        // A null handler or rejected actions drop the result.
        if (activity.sessionHandler != null && ! activity.rejectAction() ) {
            activity.sessionHandler.post(new ReauthPostTask(this,response));
        }
    }
}

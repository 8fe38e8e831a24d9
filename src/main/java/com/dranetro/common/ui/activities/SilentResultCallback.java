/*
 * Handles a JobCountResult quietly: errors are ignored with no progress change, and results go via
 * SilentResultPoster and SilentResultTask to applyJobCountResult.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import app.core.service.model.jobs.JobCountResult;

class SilentResultCallback implements ResultCallback<JobCountResult> {
    final StartActivity activity;
    SilentResultCallback(StartActivity a) {activity = a;}
    @Override
    public void onError(String error) { }
    @Override
    public void onResult(JobCountResult response) {
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new SilentResultPoster(this, response));
    }
}

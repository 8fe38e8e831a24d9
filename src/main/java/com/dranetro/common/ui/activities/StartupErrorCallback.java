/*
 * Takes a JobDetail result and posts it, with this callback, as a StatusPostTask on the activity's
 * handler unless the handler is null or the activity is done. Errors call showProgress(true,
 * false, "").
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import app.core.service.model.jobs.JobDetail;

class StartupErrorCallback implements ResultCallback<JobDetail> {
    final StartActivity activity;
    StartupErrorCallback(StartActivity a) {activity = a;}
    @Override
    public void onError(String error) { activity.showProgress(true, false, ""); }
    @Override
    public void onResult(JobDetail result) {
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new StatusPostTask(this, result));
    }
}

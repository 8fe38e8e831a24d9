/*
 * Takes a JobDetail result and posts it to the activity's handler on its way to JobHeaderTask. It
 * does not hide progress first, and errors call showProgress(true, false, "").
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import app.core.service.model.jobs.JobDetail;

class JobHeaderCallback implements ResultCallback<JobDetail> {
    final StartActivity activity;
    JobHeaderCallback(StartActivity a) {activity = a;}
    @Override
    public void onError(String error) { activity.showProgress(true, false, ""); }
    @Override
    public void onResult(JobDetail response) {
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new JobHeaderPoster(this, response));
    }
}

/*
 * Moves the JobCountResult to the UI thread as a SilentResultTask unless the activity is already
 * done; the task checks again before applying.
 */
package com.dranetro.common.ui.activities;

import app.core.service.model.jobs.JobCountResult;

class SilentResultPoster implements Runnable {
    final SilentResultCallback callback;
    final JobCountResult response;
    SilentResultPoster(SilentResultCallback cb, JobCountResult result) {callback = cb; response = result;}
    @Override
    public void run() {
        if (callback.activity.isActivityDone()) return;
        callback.activity.runOnUiThread(new SilentResultTask(this));
    }
}

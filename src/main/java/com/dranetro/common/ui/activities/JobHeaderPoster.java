/*
 * Forwards the JobDetail from the handler to the UI thread as a JobHeaderTask, which makes the
 * done check.
 */
package com.dranetro.common.ui.activities;

import app.core.service.model.jobs.JobDetail;

class JobHeaderPoster implements Runnable {
    final JobHeaderCallback callback;
    final JobDetail response;
    JobHeaderPoster(JobHeaderCallback cb, JobDetail result) {callback = cb; response = result;}
    @Override
    public void run() {
        callback.activity.runOnUiThread(new JobHeaderTask(this));
    }
}

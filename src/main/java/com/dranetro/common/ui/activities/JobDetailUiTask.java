/*
 * Applies the job detail result through applySearchRequestResults on the UI thread. The
 * rejectAction check lives here because JobDetailPostTask does not make it.
 */
package com.dranetro.common.ui.activities;

class JobDetailUiTask implements Runnable {

    final JobDetailPostTask postTask;

    JobDetailUiTask(JobDetailPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        postTask.parent.activity.applySearchRequestResults(postTask.result);
    }
}

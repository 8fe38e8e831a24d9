/*
 * Applies a summary response by calling applySummary on the activity, reached through the post
 * task's callback.
 */
package com.dranetro.common.ui.activities;

class ResumeSummaryUiRunnable implements Runnable {

    final ResumeSummaryPostTask postTask;

    ResumeSummaryUiRunnable(ResumeSummaryPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applySummary(postTask.response);
    }
}

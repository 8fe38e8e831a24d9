/*
 * Applies a section-record response by calling applyRecord on the activity, reached through the
 * post task's callback.
 */
package com.dranetro.common.ui.activities;

class ResumeRecordUiRunnable implements Runnable {

    final ResumeRecordPostTask postTask;

    ResumeRecordUiRunnable(ResumeRecordPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyRecord(postTask.response);
    }
}

/*
 * Applies work data by calling applyWork on the activity, reached through the post task's listener
 * field.
 */
package com.dranetro.common.ui.activities;

class ResumeWorkUiRunnable implements Runnable {

    final ResumeWorkPostTask postTask;

    ResumeWorkUiRunnable(ResumeWorkPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.listener.activity.applyWork(postTask.response);
    }
}

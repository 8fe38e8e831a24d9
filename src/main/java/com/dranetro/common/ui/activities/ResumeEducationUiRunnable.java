/*
 * Applies an education-section response by calling applyEducation on the activity, reached through
 * the post task's callback.
 */
package com.dranetro.common.ui.activities;

class ResumeEducationUiRunnable implements Runnable {

    final ResumeEducationPostTask postTask;

    ResumeEducationUiRunnable(ResumeEducationPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyEducation(postTask.response);
    }
}

/*
 * Applies a template response by calling applyTemplate on the activity, reached through the post
 * task's callback.
 */
package com.dranetro.common.ui.activities;

class ResumeTemplateUiRunnable implements Runnable {

    final ResumeTemplatePostTask postTask;

    ResumeTemplateUiRunnable(ResumeTemplatePostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyTemplate(postTask.response);
    }
}

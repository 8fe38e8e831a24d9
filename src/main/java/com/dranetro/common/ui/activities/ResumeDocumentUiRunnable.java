/*
 * Applies a resume document by calling applyDocument on the activity, reached through the post
 * task's callback.
 */
package com.dranetro.common.ui.activities;

class ResumeDocumentUiRunnable implements Runnable {

    final ResumeDocumentPostTask postTask;

    ResumeDocumentUiRunnable(ResumeDocumentPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyDocument(postTask.response);
    }
}

/*
 * Its run wraps this task in a new ResumeDocumentUiRunnable and passes it to runOnUiThread of the
 * callback's activity. The document response and its callback travel in this task's two fields.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

/**
 * Posted on the activity's handler; moves the resume document onto the UI thread.
 */
class ResumeDocumentPostTask implements Runnable {

    final ResumeDocumentCallback callback;
    final ResumeResponse response;

    ResumeDocumentPostTask(ResumeDocumentCallback callback, ResumeResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeDocumentUiRunnable(this));
    }
}

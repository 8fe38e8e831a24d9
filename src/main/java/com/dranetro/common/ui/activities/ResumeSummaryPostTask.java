/*
 * Its run builds a ResumeSummaryUiRunnable around this task and passes it to runOnUiThread of the
 * callback's activity. The summary response and the callback travel in this task's fields.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

/**
 * Posted on the activity's handler; moves the resume summary onto the UI thread.
 */
class ResumeSummaryPostTask implements Runnable {

    final ResumeSummaryCallback callback;
    final ResumeResponse response;

    ResumeSummaryPostTask(ResumeSummaryCallback callback, ResumeResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeSummaryUiRunnable(this));
    }
}

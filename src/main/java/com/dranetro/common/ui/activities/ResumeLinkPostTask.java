/*
 * Its run wraps this task in a ResumeLinkUiRunnable and gives it to runOnUiThread of the
 * callback's activity. The links response and its callback travel in the two fields.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

/**
 * Posted on the activity's handler; moves the resume links onto the UI thread.
 */
class ResumeLinkPostTask implements Runnable {

    final ResumeLinkCallback callback;
    final ResumeResponse response;

    ResumeLinkPostTask(ResumeLinkCallback callback, ResumeResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeLinkUiRunnable(this));
    }
}

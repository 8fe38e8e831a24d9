/*
 * Its run wraps this task in a ResumeTemplateUiRunnable and hands it to the callback activity's
 * runOnUiThread. The template response and its callback travel in this task's two fields.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

/**
 * Posted on the activity's handler; moves the resume template onto the UI thread.
 */
class ResumeTemplatePostTask implements Runnable {

    final ResumeTemplateCallback callback;
    final ResumeResponse response;

    ResumeTemplatePostTask(ResumeTemplateCallback callback, ResumeResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeTemplateUiRunnable(this));
    }
}

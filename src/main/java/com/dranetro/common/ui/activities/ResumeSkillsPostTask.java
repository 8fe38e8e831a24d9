/*
 * Its run wraps this task in a ResumeSkillsUiRunnable and gives it to the callback activity's
 * runOnUiThread. The skills response and its callback travel in the two fields.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

/**
 * Posted on the activity's handler; moves the resume skills onto the UI thread.
 */
class ResumeSkillsPostTask implements Runnable {

    final ResumeSkillsCallback callback;
    final ResumeResponse response;

    ResumeSkillsPostTask(ResumeSkillsCallback callback, ResumeResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeSkillsUiRunnable(this));
    }
}

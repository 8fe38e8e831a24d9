/*
 * Its run builds a ResumeEducationUiRunnable around this task and passes it to the callback
 * activity's runOnUiThread. The education section response and the callback travel in this task's
 * fields.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeSectionResponse;

/**
 * Posted on the activity's handler; moves the education section onto the UI thread.
 */
class ResumeEducationPostTask implements Runnable {

    final ResumeEducationCallback callback;
    final ResumeSectionResponse response;

    ResumeEducationPostTask(ResumeEducationCallback callback, ResumeSectionResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeEducationUiRunnable(this));
    }
}

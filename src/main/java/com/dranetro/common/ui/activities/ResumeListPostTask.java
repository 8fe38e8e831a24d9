/*
 * Its run wraps this task in a ResumeListApplyUiRunnable and hands it to the callback activity's
 * runOnUiThread. On the UI thread the stored response is then passed to the activity's
 * applyResumeList.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeListResponse;

/**
 * Posted on the activity's handler; moves the resume list onto the UI thread.
 */
class ResumeListPostTask implements Runnable {

    final ResumeListCallback callback;
    final ResumeListResponse response;

    ResumeListPostTask(ResumeListCallback callback, ResumeListResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeListApplyUiRunnable(this));
    }
}

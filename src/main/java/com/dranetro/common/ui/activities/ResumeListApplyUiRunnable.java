/*
 * UI-thread end of the resume list path: takes the response from its ResumeListPostTask and hands
 * it to that task's activity through applyResumeList.
 */
package com.dranetro.common.ui.activities;

/**
 * Applies the post task's resume list response to the callback's activity.
 */
class ResumeListApplyUiRunnable implements Runnable {

    final ResumeListPostTask postTask;

    ResumeListApplyUiRunnable(ResumeListPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyResumeList(postTask.response);
    }
}

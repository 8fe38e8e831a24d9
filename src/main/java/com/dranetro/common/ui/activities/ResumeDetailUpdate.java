package com.dranetro.common.ui.activities;

/**
 * Update method to manage the UI post-processing of DetailResponse.
 */
class ResumeDetailUpdate implements Runnable {
    /**
     * The postTask that has the data.
     */
    final ResumeDetailPostTask postTask;

    /**
     * The constructor assigns the postTask to this task.
     *
     * @param postTask the ResumeDetailPostTask with the response and callback data
     */
    ResumeDetailUpdate(ResumeDetailPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        // The detail reaches showDetail unchecked, so a null detail is passed through.
        postTask.listener.activity.showDetail(postTask.detail);
    }
}

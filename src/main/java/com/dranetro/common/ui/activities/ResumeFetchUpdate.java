package com.dranetro.common.ui.activities;

/**
 * Update method to manage the UI post-processing of the fetched ResumeResponse.
 */
class ResumeFetchUpdate implements Runnable {
    /**
     * The postTask that has the data.
     */
    final ResumeFetchPostTask postTask;

    /**
     * The constructor assigns the postTask to this task.
     *
     * @param postTask the ResumeFetchPostTask with the response and callback data
     */
    ResumeFetchUpdate(ResumeFetchPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        // The response is passed on exactly as received, with no null check.
        postTask.listener.activity.showResume(postTask.response);
    }
}

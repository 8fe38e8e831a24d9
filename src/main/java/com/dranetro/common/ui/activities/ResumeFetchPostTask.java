package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

/**
 * PostTask for the fetched ResumeResponse.
 */
class ResumeFetchPostTask implements Runnable {
    /**
     * The parent listener.
     */
    final ResumeFetchListener listener;

    /**
     * The response we got.
     */
    final ResumeResponse response;

    /**
     * Basic Constructor assigns the listener & response used by the task.
     *
     * @param listener the ResumeFetchListener spawning this task
     * @param response the ResumeResponse we received
     */
    ResumeFetchPostTask(ResumeFetchListener listener, ResumeResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // Activity.runOnUiThread runs the update at once when already on the UI thread and
        // otherwise queues it there.
        listener.activity.runOnUiThread(new ResumeFetchUpdate(this));
    }
}

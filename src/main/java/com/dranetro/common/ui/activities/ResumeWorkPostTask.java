package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

/**
 * PostTask for callback response.
 */
class ResumeWorkPostTask implements Runnable {
    /**
     * The parent listener.
     */
    final ResumeListener listener;

    /**
     * The response we got.
     */
    final ResumeResponse response;

    /**
     * Basic Constructor assigns the listener & response used by the task.
     *
     * @param listener the ResumeListener spawning this task
     * @param response the ResumeResponse we received
     */
    ResumeWorkPostTask(ResumeListener listener, ResumeResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // The work section is applied on the UI thread, as in the fetch and detail paths.
        listener.activity.runOnUiThread(new ResumeWorkUiRunnable(this));
    }
}

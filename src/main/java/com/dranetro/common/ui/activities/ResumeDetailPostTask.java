package com.dranetro.common.ui.activities;

import com.dranetro.common.services.core.detail.DetailResponse;

/**
 * PostTask for callback response.
 */
class ResumeDetailPostTask implements Runnable {
    /**
     * The parent listener.
     */
    final ResumeDetailListener listener;

    /**
     * The response we got.
     */
    final DetailResponse detail;

    /**
     * Basic Constructor assigns the listener & detail used by the task.
     *
     * @param listener the ResumeDetailListener spawning this task
     * @param detail   the DetailResponse we received
     */
    ResumeDetailPostTask(ResumeDetailListener listener, DetailResponse detail) {
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public void run() {
        // The UI change is sent to the UI thread; runOnUiThread runs it immediately if this is
        // already that thread.
        listener.activity.runOnUiThread(new ResumeDetailUpdate(this));
    }
}

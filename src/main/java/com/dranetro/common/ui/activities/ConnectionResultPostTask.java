/*
 * Carries a connection result from ConnectionRequestTask. Unless the activity is done when this
 * runs, it forwards the result to the UI thread as a ConnectionResultUiRunnable.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

class ConnectionResultPostTask implements Runnable {

    final ConnectionRequestTask requestTask;
    final ResumeResponse        response;

    ConnectionResultPostTask(ConnectionRequestTask requestTask,
                                    ResumeResponse response) {
        this.requestTask = requestTask;
        this.response = response;
    }

    @Override
    public void run() {
        // Checked again because the activity's state can change between the post and this run.
        if (requestTask.activity.isActivityDone()) {
            return;
        }
        requestTask.activity.runOnUiThread(new ConnectionResultUiRunnable(this));
    }
}

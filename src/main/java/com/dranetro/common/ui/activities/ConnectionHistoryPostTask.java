/*
 * Bundles the history callback and its response, so that the UI runnable can read both from this
 * one object.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ConnectionHistoryResponse;

/**
 * Posted on the activity's handler; moves the connection history onto the UI thread.
 */
class ConnectionHistoryPostTask implements Runnable {

    final ConnectionHistoryCallback callback;
    final ConnectionHistoryResponse response;

    ConnectionHistoryPostTask(ConnectionHistoryCallback callback, ConnectionHistoryResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Always schedules ConnectionHistoryUiRunnable, whatever state the activity is in, and
        // gives it this task as its only input.
        callback.activity.runOnUiThread(new ConnectionHistoryUiRunnable(this));
    }
}

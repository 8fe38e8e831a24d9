/*
 * Last step of the connection-history chain: it reaches the activity through the post task's
 * callback and applies the stored response.
 */
package com.dranetro.common.ui.activities;

class ConnectionHistoryUiRunnable implements Runnable {

    final ConnectionHistoryPostTask postTask;

    ConnectionHistoryUiRunnable(ConnectionHistoryPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyConnectionHistory(postTask.response);
    }
}

/*
 * Holds the request task and its QuickRegResponse, which may be null, and moves handling to the UI
 * thread as a QuickRegResponseTask unless the activity is done.
 */
package com.dranetro.common.ui.activities;

import app.core.service.api.response.QuickRegResponse;

class QuickRegResponsePoster implements Runnable {
    final QuickRegRequestTask task;
    final QuickRegResponse response;
    QuickRegResponsePoster(QuickRegRequestTask requestTask, QuickRegResponse result) {
        task = requestTask;
        response = result;
    }
    @Override
    public void run() {
        if (task.activity.isActivityDone()) return;
        task.activity.runOnUiThread(new QuickRegResponseTask(this));
    }
}

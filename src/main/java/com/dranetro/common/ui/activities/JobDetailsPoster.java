/*
 * Carries the MessagesResult from the handler to the UI thread by wrapping it in a JobDetailsTask;
 * this hop makes no done check.
 */
package com.dranetro.common.ui.activities;

import app.core.service.messages.model.MessagesResult;

class JobDetailsPoster implements Runnable {
    final JobDetailsCallback callback;
    final MessagesResult response;
    JobDetailsPoster(JobDetailsCallback cb, MessagesResult result) {callback = cb; response = result;}
    @Override
    public void run() {
        callback.activity.runOnUiThread(new JobDetailsTask(this));
    }
}

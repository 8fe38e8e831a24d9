/*
 * Passes the HttpResult from the handler to the UI thread as a SessionResponseTask, which does the
 * activity-done check.
 */
package com.dranetro.common.ui.activities;

import app.core.service.api.response.HttpResult;

class SessionResponsePoster implements Runnable {
    final SessionResponseCallback callback;
    final HttpResult response;
    SessionResponsePoster(SessionResponseCallback cb, HttpResult result) {callback = cb; response = result;}
    @Override
    public void run() {
        callback.activity.runOnUiThread(new SessionResponseTask(this));
    }
}

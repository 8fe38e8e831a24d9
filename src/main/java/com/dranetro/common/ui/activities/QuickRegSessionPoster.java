/*
 * Wraps the SessionResponse in a QuickRegSessionTask and runs it on the UI thread; this hop makes
 * no done check.
 */
package com.dranetro.common.ui.activities;

import app.core.service.api.response.SessionResponse;

class QuickRegSessionPoster implements Runnable {
    final QuickRegSessionCallback callback;
    final SessionResponse response;
    QuickRegSessionPoster(QuickRegSessionCallback cb, SessionResponse result) {callback = cb; response = result;}
    @Override
    public void run() {
        callback.activity.runOnUiThread(new QuickRegSessionTask(this));
    }
}

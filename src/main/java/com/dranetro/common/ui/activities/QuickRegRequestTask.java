/*
 * Sends the quick registration request through UserConnectionService off the UI thread. It posts
 * the response, together with the openUrl flag, via QuickRegResponsePoster to
 * QuickRegResponseTask.
 */
package com.dranetro.common.ui.activities;

import app.core.service.api.client.UserConnectionService;
import app.core.service.api.response.QuickRegResponse;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

class QuickRegRequestTask implements Runnable {
    final StartActivity activity;
    final VosUserConnectionRequest request;
    final boolean openUrl;
    QuickRegRequestTask(StartActivity a, VosUserConnectionRequest req, boolean openIntentUrl) {
        activity = a;
        request = req;
        openUrl = openIntentUrl;
    }
    @Override
    public void run() {
        // The request is sent even when the activity is stopped; the response is dropped only
        // afterwards, on a null handler or a done activity.
        QuickRegResponse response = UserConnectionService.requestQuickReg(request, true);
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new QuickRegResponsePoster(this, response));
    }
}

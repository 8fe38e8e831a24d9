/*
 * Runs a connection request synchronously, through a new ConnectionService, on whatever thread
 * executes this task. It then wraps the ResumeResponse and this task in a ConnectionResultPostTask
 * posted to the activity's handler.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.connection.ConnectionService;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

class ConnectionRequestTask implements Runnable {

    final ResumeActivity                     activity;
    final VosUserConnectionRequest request;

    ConnectionRequestTask(ResumeActivity activity, VosUserConnectionRequest request) {
        this.activity = activity;
        this.request  = request;
    }

    @Override
    public void run() {
        ResumeResponse response = new ConnectionService().connect(request);
        // The response is dropped when the handler is null or the activity is done.
        if (activity.handler != null && !activity.isActivityDone()) {
            activity.handler.post(new ConnectionResultPostTask(this, response));
        }
    }
}

/*
 * Holds the employer info callback and the response, so that EmployerInfoUiTask can reach the
 * activity through parent and read the response, both from this one object.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;

/**
 * Runs on the handler and forwards the employer info response unchanged to the UI thread.
 */
class EmployerInfoPostTask implements Runnable {
    final EmployerInfoCallback parent;
    final EmployerInfoResponse response;
    EmployerInfoPostTask(EmployerInfoCallback parent, EmployerInfoResponse response) {
        this.parent = parent;
        this.response = response;
    }
    @Override
    public void run() {
        parent.activity.runOnUiThread(new EmployerInfoUiTask(this));
    }
}

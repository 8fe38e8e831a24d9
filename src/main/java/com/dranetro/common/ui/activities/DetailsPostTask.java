package com.dranetro.common.ui.activities;

import app.core.service.messages.model.MessagesResult;

/**
 * Runs on handler and only forwards the messages result to the UI thread.
 */
class DetailsPostTask implements Runnable {
    final DetailsCallback parent;
    final MessagesResult result;

    DetailsPostTask(DetailsCallback parent, MessagesResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new DetailsUiTask(this));
    }

}

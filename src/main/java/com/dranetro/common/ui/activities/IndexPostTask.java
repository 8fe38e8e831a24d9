package com.dranetro.common.ui.activities;

import core.modules.services.messages.results.PostMonitoringResult;

/**
 * Runs on handler and only forwards the result to the UI thread.
 */
class IndexPostTask implements Runnable {

    final IndexCallback parent;
    final PostMonitoringResult result;

    IndexPostTask(IndexCallback parent, PostMonitoringResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new IndexUiTask(this));
    }

}

package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;

/**
 * Runs on handler and only forwards the result to the UI thread.
 */
class SyncPostTask implements Runnable {

    final SyncResultCallback parent;
    final JobSearchResult result;

    SyncPostTask(SyncResultCallback parent, JobSearchResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new SyncUiTask(this));
    }

}

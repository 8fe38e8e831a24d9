package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;

/**
 * Runs on handler and only forwards the result to the UI thread.
 */
class ReauthPostTask implements Runnable {

    final ReauthCallback parent;
    final JobSearchResult result;

    ReauthPostTask(ReauthCallback parent, JobSearchResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new ReauthUiTask(this));
    }

}

package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;

/**
 * Runs on handler and only forwards the result to the UI thread.
 */
class AuthPostTask implements Runnable {

    final AuthResultCallback parent;
    final JobSearchResult result;

    AuthPostTask(AuthResultCallback parent, JobSearchResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new AuthUiTask(this));
    }

}

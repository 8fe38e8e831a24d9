package com.dranetro.common.ui.activities;

import core.modules.services.search.results.SearchRequestResult;

/**
 * Runs on handler and only hops to the UI thread, with no rejectAction check here.
 */
class JobDetailPostTask implements Runnable {

    final JobDetailCallback parent;
    final SearchRequestResult result;

    JobDetailPostTask(JobDetailCallback parent, SearchRequestResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new JobDetailUiTask(this));
    }
}

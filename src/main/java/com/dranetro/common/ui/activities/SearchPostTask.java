package com.dranetro.common.ui.activities;

import core.modules.services.search.results.JobSearchResult;

/**
 * Runs on handler and only forwards the result to the UI thread.
 */
class SearchPostTask implements Runnable {

    final SearchCallback parent;
    final JobSearchResult result;

    SearchPostTask(SearchCallback parent, JobSearchResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new SearchUiTask(this));
    }
}

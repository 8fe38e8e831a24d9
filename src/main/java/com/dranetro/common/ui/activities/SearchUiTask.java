/*
 * Calls applyJobSearchResult on the UI thread with no rejectAction check of its own.
 */
package com.dranetro.common.ui.activities;

class SearchUiTask implements Runnable {

    final SearchPostTask postTask;

    SearchUiTask(SearchPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.parent.activity.applyJobSearchResult(postTask.result);
    }
}

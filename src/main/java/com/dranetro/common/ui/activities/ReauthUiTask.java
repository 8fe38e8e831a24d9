/*
 * Applies the reauth result with applyJobSearchResult on the UI thread, unless rejectAction has
 * become true since the handler post.
 */
package com.dranetro.common.ui.activities;

class ReauthUiTask implements Runnable {

    final ReauthPostTask postTask;

    ReauthUiTask(ReauthPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        postTask.parent.activity.applyJobSearchResult(postTask.result);
    }
}

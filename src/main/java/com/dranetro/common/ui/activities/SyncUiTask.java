/*
 * Checks rejectAction again on the UI thread, since it can change after the handler post, then
 * calls applyAltSessionResxResult with the result.
 */
package com.dranetro.common.ui.activities;

class SyncUiTask implements Runnable {

    final SyncPostTask postTask;

    SyncUiTask(SyncPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        postTask.parent.activity.applyAltSessionResxResult(postTask.result);
    }
}

/*
 * End of the status chain on the UI thread: it rechecks rejectAction, then passes the HeaderResult
 * to applyJobDetailResult.
 */
package com.dranetro.common.ui.activities;

class StatusUiTask implements Runnable {

    final StatusPostTask postTask;

    StatusUiTask(StatusPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        postTask.parent.activity.applyJobDetailResult(postTask.result);
    }
}

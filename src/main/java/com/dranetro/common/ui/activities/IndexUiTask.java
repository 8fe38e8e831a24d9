/*
 * End of the IndexCallback chain: it checks rejectAction again when it runs, then hands the result
 * to applyPostMonitoringResult.
 */
package com.dranetro.common.ui.activities;

class IndexUiTask implements Runnable {

    final IndexPostTask postTask;

    IndexUiTask(IndexPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        postTask.parent.activity.applyPostMonitoringResult(postTask.result);
    }
}

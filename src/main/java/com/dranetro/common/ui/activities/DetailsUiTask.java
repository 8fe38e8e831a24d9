/*
 * End of the DetailsCallback chain on the UI thread: it rechecks rejectAction after the handler
 * post, then passes true with the result.
 */
package com.dranetro.common.ui.activities;

class DetailsUiTask implements Runnable {
    final DetailsPostTask postTask;

    DetailsUiTask(DetailsPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        postTask.parent.activity.applyMessagesResult(postTask.result,true);
    }
}

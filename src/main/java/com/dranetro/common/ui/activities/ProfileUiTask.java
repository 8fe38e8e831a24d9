/*
 * End of the ProfileCallback chain on the UI thread. A second rejectAction check covers the gap
 * after the handler post, then applyHeaderResults runs.
 */
package com.dranetro.common.ui.activities;

class ProfileUiTask implements Runnable {

    final ProfilePostTask postTask;

    ProfileUiTask(ProfilePostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        postTask.parent.activity.applyHeaderResults(postTask.result);
    }
}

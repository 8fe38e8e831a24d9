/*
 * Applies a mobile-apply response by calling applyMobileApply on the activity, reached through the
 * post task's callback.
 */
package com.dranetro.common.ui.activities;

class MobileApplyUiRunnable implements Runnable {

    final MobileApplyPostTask postTask;

    MobileApplyUiRunnable(MobileApplyPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyMobileApply(postTask.response);
    }
}

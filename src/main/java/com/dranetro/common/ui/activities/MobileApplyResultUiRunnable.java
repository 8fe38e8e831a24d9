/*
 * Applies a mobile-apply result by calling applyMobileApplyResult on the activity, reached through
 * the post task's callback.
 */
package com.dranetro.common.ui.activities;

class MobileApplyResultUiRunnable implements Runnable {

    final MobileApplyResultPostTask postTask;

    MobileApplyResultUiRunnable(MobileApplyResultPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyMobileApplyResult(postTask.response);
    }
}

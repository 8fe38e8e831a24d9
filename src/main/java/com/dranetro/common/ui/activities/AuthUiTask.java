/*
 * Last step of the AuthResultCallback chain: it checks rejectAction again on the UI thread, then
 * calls applyAltSessionResxResult with the result.
 */
package com.dranetro.common.ui.activities;

class AuthUiTask implements Runnable {

    final AuthPostTask postTask;

    AuthUiTask(AuthPostTask postTask) {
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

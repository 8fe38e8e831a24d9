/*
 * End of the LoginResultCallback chain on the UI thread. It drops the result if rejectAction
 * became true after the post, and otherwise calls applyStartupJobSearchResult.
 */
package com.dranetro.common.ui.activities;

class LoginResultUiTask implements Runnable {

    final LoginResultPostTask postTask;

    LoginResultUiTask(LoginResultPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        postTask.parent.activity.applyStartupJobSearchResult(postTask.result);
    }
}

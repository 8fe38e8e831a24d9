/*
 * Applies the authentication result on the UI thread. Like SearchUiTask, it does not check
 * rejectAction.
 */
package com.dranetro.common.ui.activities;

class LoginUiTask implements Runnable {

    final LoginPostTask postTask;

    LoginUiTask(LoginPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.parent.activity.applyAuthenticationResult(postTask.result);
    }
}

package com.dranetro.common.ui.activities;

import core.modules.services.network.auth.AuthenticationResult;

/**
 * Runs on handler and forwards the authentication result unchanged to the UI thread.
 */
class LoginPostTask implements Runnable {

    final LoginCallback parent;
    final AuthenticationResult result;

    LoginPostTask(LoginCallback parent, AuthenticationResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new LoginUiTask(this));
    }

}

/*
 * Handles the authentication call. At start it sets initFlags[1] and shows progress, and at finish
 * it posts a LoginPostTask so LoginUiTask can call applyAuthenticationResult. Both steps print
 * trace lines to standard output.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import core.modules.services.network.auth.AuthenticationResult;

class LoginCallback implements ResultCallback<AuthenticationResult> {

    final StartActivity activity;

    LoginCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessStart(String reason) {
        // The null and length checks keep the index write from failing when initFlags is absent or
        // short.
        if (activity.initFlags != null && activity.initFlags.length >= 6) {
            activity.initFlags[1] = true; //LoginCallback.onProcessStart
        }
        System.out.println("AuthLog: onProcessStart");
        activity.showProgress(true,false,"");
    }

    @Override
    public void onProcessFinished(AuthenticationResult response) {
        System.out.println("AuthLog: onProcessFinished");
        System.out.println("AuthLog: vosUserLoginResponse = " + response);
        System.out.println("AuthLog: handler = " + activity.handler);
        System.out.println("AuthLog: " + (activity.rejectAction() ? "rejectAction() == true" : "rejectAction() == false"));
        // Only a missing handler stops the post here. rejectAction is printed but does not gate
        // it, and LoginUiTask does not check it either.
        if (activity.handler == null ) {
            return;
        }
        System.out.println("AuthLog: onProcessFinished -- after return");
        activity.handler.post(new LoginPostTask(this,response));
    }

}

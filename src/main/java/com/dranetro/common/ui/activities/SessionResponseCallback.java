/*
 * Receives an HttpResult, calls showProgress(false, false, ""), and posts the result via
 * SessionResponsePoster to SessionResponseTask. On error it calls showProgress(true, true, ""),
 * unlike the other callbacks, which pass false second.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import app.core.service.api.response.HttpResult;

class SessionResponseCallback implements ResultCallback<HttpResult> {
    final StartActivity activity;
    SessionResponseCallback(StartActivity a) {activity = a;}
    @Override
    public void onError(String error) { activity.showProgress(true, true, ""); }
    @Override
    public void onResult(HttpResult response) {
        activity.showProgress(false, false, "");
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new SessionResponsePoster(this, response));
    }
}

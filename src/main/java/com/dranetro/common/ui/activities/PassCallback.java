package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import app.core.service.api.response.HttpResult;
import app.core.util.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the pass request (menu action 56): a usable answer opens the pass content (8), the
 * same screen a stored pass code opens directly.
 */
class PassCallback implements ResultCallback<HttpResult> {
    final StartActivity activity;
    PassCallback(StartActivity a) {activity = a;}
    @Override
    public void onError(String error) { activity.showProgress(true, false, ""); }
    @Override
    public void onResult(final HttpResult response) {
        // A missing handler or finished activity drops the result.
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                if (activity.isActivityDone()) return;
                if (!activity.checkResultError(response, false, true)) {
                    // the pass code is kept: the next pass opens without a request
                    StringResolver.Prefs.savePassCode(activity, passCode(response));
                    activity.openContent(8);
                }
            }
        });
    }

    /** The "passCode" of the answer's JSON body, or null. */
    static String passCode(HttpResult response) {
        try {
            String body = response.getHttpResponse().getBody();
            return body == null ? null : new JSONObject(body).optString("passCode", null);
        } catch (JSONException e) {
            return null;
        }
    }
}

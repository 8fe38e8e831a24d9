/*
 * Receives a mobile-apply response for ResumeActivity and routes success to a
 * MobileApplyResultPostTask instead of a MobileApplyPostTask. Errors go to showError with null
 * turned into an empty string, and nothing is posted without a handler or once the activity is
 * done.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;

import com.dranetro.gsimobilewslib.mobile_apply.responses.MobileApplyResponse;

class MobileApplyResultCallback implements ResultCallback<MobileApplyResponse> {

    final ResumeActivity activity;

    MobileApplyResultCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        if (null == error) {
            error = "";
        }
        activity.showError(true, true, error);
    }

    @Override
    public void onSuccess(MobileApplyResponse response) {
        if (activity.handler != null && !activity.isActivityDone()) {
            activity.handler.post(new MobileApplyResultPostTask(this, response));
        }
    }
}

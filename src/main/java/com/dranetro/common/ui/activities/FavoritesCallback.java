/*
 * Receives a session resource load for StartActivity. An error goes to the activity's
 * showProgress, and a result is posted to the activity's handler as a DetailUpdatePoster.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.ResultCallback;
import app.core.service.model.jobs.SessionResource;

class FavoritesCallback implements ResultCallback<SessionResource> {
    final StartActivity activity;
    FavoritesCallback(StartActivity a) {activity = a;}
    @Override
    public void onError(String error) { activity.showProgress(true, false, ""); }
    @Override
    public void onResult(SessionResource response) {
        // Success leaves progress untouched; a missing handler or finished activity drops the
        // result.
        if (activity.handler==null||activity.isActivityDone()) return;
        // Posting moves the result off the calling thread and onto the handler's, carrying this
        // callback along so the poster can reach the activity.
        activity.handler.post(new DetailUpdatePoster(this, response));
    }
}

/*
 * Moves a SessionResource result, kept with its FavoritesCallback, onto the UI thread as a
 * DetailUpdateTask, which does the activity-done check.
 */
package com.dranetro.common.ui.activities;

import app.core.service.model.jobs.SessionResource;

class DetailUpdatePoster implements Runnable {
    final FavoritesCallback callback;
    final SessionResource response;
    DetailUpdatePoster(FavoritesCallback cb, SessionResource result) {callback = cb; response = result;}
    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailUpdateTask(this));
    }
}

/*
 * Background start of the preparation chain: unless the activity is stopped, it calls
 * ConnectivityChecker.prepare with the application context and then posts a BackgroundPrepPoster
 * to the activity's handler.
 */
package com.dranetro.common.ui.activities;

import app.core.common.util.network.ConnectivityChecker;

class BackgroundPrepTask implements Runnable {
    final StartActivity activity;
    final boolean openUrl;
    BackgroundPrepTask(StartActivity a, boolean openIntentUrl) {
        activity = a;
        openUrl = openIntentUrl;
    }
    @Override
    public void run() {
        if (activity.isStopped()) return;
        ConnectivityChecker.prepare(activity.getApplicationContext());
        // This check comes after prepare, so a null handler or finished activity ends the chain
        // there.
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new BackgroundPrepPoster(this));
    }
}

/*
 * Bundles a detail load's callback and its result, then hands both, through itself, to
 * DetailLoadUiRunnable on the UI thread, whatever state the activity is in.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.services.core.detail.DetailResponse;

/**
 * Posted on the activity's handler; moves the loaded detail onto the UI thread.
 */
class DetailLoadPostTask implements Runnable {

    final DetailLoadCallback callback;
    final DetailResponse detail;

    DetailLoadPostTask(DetailLoadCallback callback, DetailResponse detail) {
        this.callback = callback;
        this.detail = detail;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailLoadUiRunnable(this));
    }
}

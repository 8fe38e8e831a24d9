/*
 * Bundles a detail update's callback and its result, then hands both, through itself, to
 * DetailUpdateUiRunnable on the UI thread, whatever state the activity is in.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.services.core.detail.DetailResponse;

/**
 * Posted on the activity's handler; moves the updated detail onto the UI thread.
 */
class DetailUpdatePostTask implements Runnable {

    final DetailUpdateCallback callback;
    final DetailResponse detail;

    DetailUpdatePostTask(DetailUpdateCallback callback, DetailResponse detail) {
        this.callback = callback;
        this.detail = detail;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailUpdateUiRunnable(this));
    }
}

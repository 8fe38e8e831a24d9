/*
 * Bundles a detail save's callback and its result, then hands both, through itself, to
 * DetailSaveUiRunnable on the UI thread, whatever state the activity is in.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.services.core.detail.DetailResponse;

/**
 * Posted on the activity's handler; moves the saved detail onto the UI thread.
 */
class DetailSavePostTask implements Runnable {

    final DetailSaveCallback callback;
    final DetailResponse detail;

    DetailSavePostTask(DetailSaveCallback callback, DetailResponse detail) {
        this.callback = callback;
        this.detail = detail;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailSaveUiRunnable(this));
    }
}

/*
 * Middle step of processReviewResults: run from the handler's queue, it relays the file details to
 * ReviewResultsRunnable through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.common.utils.messaging.files.FileDetails;

class ReviewResultsPoster implements Runnable {
    final ReviewResultsTask task;
    final FileDetails details;

    ReviewResultsPoster(ReviewResultsTask task, FileDetails details) {
        this.task = task;
        this.details = details;
    }

    @Override
    public void run() {
        task.activity.runOnUiThread(new ReviewResultsRunnable(this));
    }
}

/*
 * UI-thread end of processReviewResults. It hides the progress and, when details were read,
 * replaces any open scan dialog with a new ScanDetailsDialog whose listener is
 * ScanDetailsCallback.
 */
package com.dranetro.common.ui.activities;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.views.dialogs.ScanDetailsDialog;

class ReviewResultsRunnable implements Runnable {
    final ReviewResultsPoster poster;

    ReviewResultsRunnable(ReviewResultsPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.task.activity.hideProgress();

        if (poster.details != null) {
            AppLogger.getInstance().info("MCA", "processReviewResults --- runOnUiThread --- run --- has file content");
            // Dismissed first, so scanDialog tracks only one scan dialog at a time.
            poster.task.activity.dismissDialog(poster.task.activity.scanDialog);
            poster.task.activity.scanDialog = new ScanDetailsDialog(poster.task.activity, poster.task.isReview,
                    poster.details,
                    new ScanDetailsCallback(this), false);
            poster.task.activity.scanDialog.show();
        }
    }
}

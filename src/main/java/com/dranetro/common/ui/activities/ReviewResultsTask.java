/*
 * Body of the thread started by processReviewResults. It reads the chosen Uri's file details with
 * FileDetailsReader, then posts them through the activity's handler to ReviewResultsPoster,
 * carrying isReview along for the dialog.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.utils.messaging.MessageUtils;
import lib.mobile.common.utils.messaging.files.FileDetails;

class ReviewResultsTask implements Runnable {
    final MessageCenterActivity activity;
    final Uri uri;
    final boolean isReview;

    ReviewResultsTask(MessageCenterActivity activity, Uri uri, boolean isReview) {
        this.activity = activity;
        this.uri = uri;
        this.isReview = isReview;
    }

    @Override
    public void run() {
        AppLogger.getInstance().info("MCA", "processReviewResults --- uri:" + MessageUtils.UriFormatter.describe(uri));
        FileDetails details;
        // Without an application context an empty FileDetails is used, so the later steps still
        // receive a non-null object.
        if(activity.getApplicationContext() != null)
            details = MessageUtils.FileDetailsReader.read(activity.getApplicationContext(), uri);
        else
            details = new FileDetails();

        AppLogger.getInstance().info("MCA", "processReviewResults - START - details:" + details.toString());
        // With no handler or an invalid activity, the details are dropped and no dialog opens.
        if (activity.handler != null
                && !activity.isActivityInvalid()) {
            activity.handler.post(new ReviewResultsPoster(this, details));
        }
    }
}

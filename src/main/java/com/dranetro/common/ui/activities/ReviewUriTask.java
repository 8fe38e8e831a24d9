package com.dranetro.common.ui.activities;

import android.net.Uri;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.util.documents.UriReader;
import lib.mobile.common.util.documents.model.ReviewDocument;

/**
 * Loads the document for a URI on the running thread, then applies it on the UI thread with the
 * review flag.
 */
class ReviewUriTask implements Runnable {

    final ResumeActivity activity;
    final Uri            uri;
    final boolean        review;

    ReviewUriTask(ResumeActivity activity,
                         Uri uri,
                         boolean review) {
        this.activity = activity;
        this.uri      = uri;
        this.review   = review;
    }

    @Override
    public void run() {
        AppLogger.getInstance().info("KIRA", "processReviewResults --- uri:" + UriReader.formatter.format(uri));
        // load document in background thread
        ReviewDocument document = UriReader.loader.load(activity.getApplicationContext(), uri);

        // A document loaded after the activity is done is discarded.
        if (activity.isActivityDone()) {
            return;
        }
        activity.runOnUiThread(new ReviewResultUiRunnable(this, document));
    }
}

package com.dranetro.common.ui.activities;

import lib.mobile.common.util.documents.model.ReviewDocument;

/**
 * Applies a loaded document together with the originating task's review flag.
 */
class ReviewResultUiRunnable implements Runnable {

    final ReviewUriTask  reviewTask;
    final ReviewDocument document;

    ReviewResultUiRunnable(ReviewUriTask reviewTask, ReviewDocument document) {
        this.reviewTask = reviewTask;
        this.document   = document;
    }

    @Override
    public void run() {
        reviewTask.activity.applyReview(document, reviewTask.review);
    }
}

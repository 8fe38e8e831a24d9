/*
 * Last UI-thread step of a form submission reply: unless the activity is invalid, it hands the
 * response to applyFormSubmissionResult.
 */
package com.dranetro.common.ui.activities;

class ApplyFormResultRunnable implements Runnable {
    final FormSubmitResultPoster poster;

    ApplyFormResultRunnable(FormSubmitResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (!this.poster.callback.activity.isActivityInvalid()) {
            this.poster.callback.activity.applyFormSubmissionResult(this.poster.response);
        }
    }
}

/*
 * UI-thread end of an event save: it reaches the activity through callback.task and uses
 * callback.savedId to decide what to show.
 */
package com.dranetro.common.ui.activities;

import app.StringIds;
import app.core.util.StringResolver;

/**
 * Shows the outcome of an event save on the UI thread: a stored event returns to the refreshed
 * list, a failed save is reported and the detail stays open.
 */
class SaveResultUiRunnable implements Runnable {

    final SaveResultCallback callback;

    SaveResultUiRunnable(SaveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FieldIntakeActivity activity = this.callback.task.activity;
        // An unusable activity ends the run before any UI call, so the progress indicator is not
        // hidden in that case either.
        if (activity.isActivityInvalid()) {
            return;
        }
        activity.hideProgress();
        // Any id above 0 counts as stored, so 0 or -1 both take the error branch; on both paths
        // the progress indicator has already been hidden.
        if (this.callback.savedId > 0L) {
            activity.popBackStackTo("FieldIntakeEventDetailFG");
            activity.queryEvents();
        } else {
            activity.showMessage(StringResolver.resolve(activity, StringIds.eventSaveFailed),
                StringResolver.resolve(activity, StringIds.errorTitle), true, false);
        }
    }
}

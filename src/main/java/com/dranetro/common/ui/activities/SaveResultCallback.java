/*
 * Handler step after a field event save: if the activity is still valid, it forwards the saved id
 * to the UI thread in a SaveResultUiRunnable.
 */
package com.dranetro.common.ui.activities;

class SaveResultCallback implements Runnable {
    final SaveRecordTask task;
    final long savedId;

    SaveResultCallback(SaveRecordTask task, long savedId) {
        this.task = task;
        this.savedId = savedId;
    }

    @Override
    public void run() {
        if (!this.task.activity.isActivityInvalid()) {
            this.task.activity.runOnUiThread(new SaveResultUiRunnable(this));
        }
    }
}

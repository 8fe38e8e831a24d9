/*
 * Middle hop of the preparation chain: run from the activity's handler, it moves to the UI thread
 * as a BackgroundPrepFinishTask unless the activity is done.
 */
package com.dranetro.common.ui.activities;

class BackgroundPrepPoster implements Runnable {
    final BackgroundPrepTask task;
    BackgroundPrepPoster(BackgroundPrepTask prep) {task = prep;}
    @Override
    public void run() {
        if (task.activity.isActivityDone()) return;
        task.activity.runOnUiThread(new BackgroundPrepFinishTask(this));
    }
}

/*
 * Applies the job count result to the activity on the UI thread unless the activity is done by the
 * time this runs.
 */
package com.dranetro.common.ui.activities;

class SilentResultTask implements Runnable {
    final SilentResultPoster poster;
    SilentResultTask(SilentResultPoster post) {poster = post;}
    @Override
    public void run() {
        if (poster.callback.activity.isActivityDone()) return;
        poster.callback.activity.applyJobCountResult(poster.response);
    }
}

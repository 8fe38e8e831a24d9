/*
 * Applies the MessagesResult to the activity on the UI thread with false as the second argument,
 * and skips activities that are done.
 */
package com.dranetro.common.ui.activities;

class JobDetailsTask implements Runnable {
    final JobDetailsPoster poster;
    JobDetailsTask(JobDetailsPoster post) {poster = post;}
    @Override
    public void run() {
        if (poster.callback.activity.isActivityDone()) return;
        poster.callback.activity.applyMessagesResult(poster.response, false);
    }
}

/*
 * Applies a loaded detail by calling applyDetailLoad on the activity, reached through the post
 * task's callback.
 */
package com.dranetro.common.ui.activities;

class DetailLoadUiRunnable implements Runnable {

    final DetailLoadPostTask postTask;

    DetailLoadUiRunnable(DetailLoadPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyDetailLoad(postTask.detail);
    }
}

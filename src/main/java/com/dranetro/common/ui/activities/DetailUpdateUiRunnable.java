/*
 * Applies an updated detail by calling applyDetailUpdate on the activity, reached through the post
 * task's callback.
 */
package com.dranetro.common.ui.activities;

class DetailUpdateUiRunnable implements Runnable {

    final DetailUpdatePostTask postTask;

    DetailUpdateUiRunnable(DetailUpdatePostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyDetailUpdate(postTask.detail);
    }
}

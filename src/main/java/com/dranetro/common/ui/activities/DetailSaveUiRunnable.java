/*
 * Applies a saved detail by calling applyDetailSave on the activity, reached through the post
 * task's callback.
 */
package com.dranetro.common.ui.activities;

class DetailSaveUiRunnable implements Runnable {

    final DetailSavePostTask postTask;

    DetailSaveUiRunnable(DetailSavePostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyDetailSave(postTask.detail);
    }
}

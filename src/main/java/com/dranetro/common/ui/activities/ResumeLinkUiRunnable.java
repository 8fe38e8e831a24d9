/*
 * Applies a link response by calling applyLink on the activity, reached through the post task's
 * callback.
 */
package com.dranetro.common.ui.activities;

class ResumeLinkUiRunnable implements Runnable {

    final ResumeLinkPostTask postTask;

    ResumeLinkUiRunnable(ResumeLinkPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.callback.activity.applyLink(postTask.response);
    }
}

package com.dranetro.common.ui.activities;

/**
 * Update method to manage the UI post-processing of AttachmentUri Response.
 */
class AttachmentUriUpdate implements Runnable {
    /**
     * The postTask that has the data.
     */
    final AttachmentUriPostTask postTask;

    /**
     * The constructor assigns the postTask to this task.
     *
     * @param postTask the AttachmentUriPostTask with the response and callback data
     */
    AttachmentUriUpdate(AttachmentUriPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        // The Uri is passed to showAttachment as resolved, with no null check.
        postTask.resolver.activity.showAttachment(postTask.uri);
    }
}

/*
 * Runs from the main-looper handler, checks again that the activity is still valid, then passes
 * the Uri on to AttachmentPreviewRunnable through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

class AttachmentPreviewPoster implements Runnable {
    final AttachmentPreviewTask task;
    final Uri uri;

    AttachmentPreviewPoster(AttachmentPreviewTask task, Uri uri) {
        this.task = task;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (task.activity.isActivityInvalid())
            return;
        task.activity.runOnUiThread(new AttachmentPreviewRunnable(this));
    }
}

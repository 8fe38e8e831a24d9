package com.dranetro.common.ui.activities;

import android.net.Uri;

/**
 * Post process to open the Attachment on the Activity.
 */
class AttachmentUriPostTask implements Runnable {
    /**
     * The previous Task.
     */
    final AttachmentUriResolver resolver;

    /**
     * The resolved URI.
     */
    final Uri uri;

    /**
     * Constructor
     *
     * @param resolver the previous Task
     * @param uri      the URI for the Attachment
     */
    AttachmentUriPostTask(AttachmentUriResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public void run() {
        // Opening the attachment is sent to the UI thread through runOnUiThread.
        resolver.activity.runOnUiThread(new AttachmentUriUpdate(this));
    }
}

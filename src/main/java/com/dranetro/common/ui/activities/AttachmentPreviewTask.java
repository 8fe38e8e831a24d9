/*
 * Runs on the thread started by onAttachmentSelected. It builds the attachment's Uri with
 * AttachmentUriBuilder off the UI thread, then posts it through the activity's main-looper handler
 * to AttachmentPreviewPoster. Nothing is built when the activity is invalid, in the background or
 * finishing.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.utils.messaging.files.AttachmentUriBuilder;

import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

class AttachmentPreviewTask implements Runnable {
    final MessageCenterActivity activity;
    final String title;
    final FileAttachment attachment;
    final String mimeType;
    final int requestCode;

    AttachmentPreviewTask(MessageCenterActivity activity, String title,
                          FileAttachment attachment, String mimeType, int requestCode) {
        this.activity = activity;
        this.title = title;
        this.attachment = attachment;
        this.mimeType = mimeType;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        if (activity.isActivityInvalid()
                || activity.isInBackground())
            return;
        if (!activity.isFinishing()) {
            AppLogger.getInstance().info("MCA", "previewAttachment --- uri: move on and use MessageProviderUtils");
            Uri uri = new AttachmentUriBuilder(activity.getApplicationContext(), title,
                    attachment).build();
            // Without a handler the built Uri is dropped and no preview opens.
            if (activity.handler != null) {
                activity.handler.post(new AttachmentPreviewPoster(this, uri));
            }
        }
    }
}

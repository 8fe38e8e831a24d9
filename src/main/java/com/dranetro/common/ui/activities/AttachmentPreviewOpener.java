package com.dranetro.common.ui.activities;

import android.net.Uri;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.utils.app.UrlOpener;

/**
 * UI-thread task that opens the fetched Attachment.
 */
class AttachmentPreviewOpener implements Runnable {
    final ResumeAttachmentPreviewTask task;
    final Uri previewUri;

    AttachmentPreviewOpener(ResumeAttachmentPreviewTask task, Uri uri) {
        this.task = task;
        this.previewUri = uri;
    }

    @Override
    public void run() {
        // A null Uri is logged as an empty string instead of "null".
        AppLogger.getInstance().i("DANA", "previewAttachment --- VIEW DOCUMENT, uri:" + (previewUri != null ? previewUri.toString() : ""));
        // A null Uri reaches UrlOpener as an empty string, together with the task's MIME type and
        // request code.
        UrlOpener.open(task.activity, previewUri != null ? previewUri.toString() : "", task.mimeType, task.requestCode);
    }
}

/*
 * Last step of an attachment preview, on the UI thread. It logs the Uri, then opens it through
 * UrlOpener with the task's mime type and request code, passing an empty string when the Uri is
 * null.
 */
package com.dranetro.common.ui.activities;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.utils.app.UrlOpener;

class AttachmentPreviewRunnable implements Runnable {
    final AttachmentPreviewPoster poster;

    AttachmentPreviewRunnable(AttachmentPreviewPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        AppLogger.getInstance().info("MCA", "previewAttachment --- has uri:" + (poster.uri != null ? poster.uri.toString() : ""));
        UrlOpener.open(poster.task.activity, poster.uri != null ? poster.uri.toString() : "",
                poster.task.mimeType, poster.task.requestCode);
    }
}

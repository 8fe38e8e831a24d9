package com.dranetro.common.ui.activities;

import android.net.Uri;

import com.dranetro.gsimobilewslib.communications.model.CommunicationModel;

/**
 * Background task to fetch and open the Attachment.
 */
class ResumeAttachmentPreviewTask implements Runnable {
    /**
     * The parent Activity.
     */
    final ResumeActivity activity;

    /**
     * The id passed to the downloader.
     */
    final String id;

    /**
     * The Model passed to the downloader.
     */
    final CommunicationModel model;

    /**
     * The MIME type passed on to the opener.
     */
    final String mimeType;

    /**
     * The request code passed on to the opener.
     */
    final int requestCode;

    /**
     * Custom constructor assigns its properties.
     *
     * @param activity the parent Activity
     * @param id       the id passed to the downloader
     * @param model    the Model passed to the downloader
     * @param mimeType    the MIME type passed on to the opener
     * @param requestCode the request code passed on to the opener
     */
    ResumeAttachmentPreviewTask(ResumeActivity activity, String id, CommunicationModel model, String mimeType, int requestCode) {
        this.activity = activity;
        this.id = id;
        this.model = model;
        this.mimeType = mimeType;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // No download starts unless the activity is active, not finishing and still has an
        // application context; otherwise no opener is scheduled either.
        if (!activity.isInactive() && !activity.isFinishing() && activity.getApplicationContext() != null) {
            // download() returns the Uri only after it completes, so this task is meant for a
            // background thread rather than the UI thread.
            Uri uri = new core.app.local.web.files.download.AttachmentDownloader(activity.getApplicationContext(), id, model).download();
            // The opener is scheduled even when the Uri is null; it turns a null Uri into an empty
            // string.
            activity.runOnUiThread(new AttachmentPreviewOpener(this, uri));
        }
    }
}

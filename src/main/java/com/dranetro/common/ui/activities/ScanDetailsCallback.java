/*
 * Final step of the scan review chain. ReviewResultsRunnable passes itself in, so the callback
 * reaches the activity through its poster and task.
 */
package com.dranetro.common.ui.activities;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.utils.messaging.PendingShareStore;
import lib.mobile.common.utils.messaging.files.FileDetails;
import lib.mobile.common.views.dialogs.ScanDetailsDialog;

import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

/**
 * Adds the scanned file to the pending attachments, then refreshes the composer's attachment
 * label if the composer is open.
 */
class ScanDetailsCallback implements ScanDetailsDialog.OnScanDetailsListener {
    final ReviewResultsRunnable runnable;

    ScanDetailsCallback(ReviewResultsRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onScanDetails(FileDetails details, String strFileName) {
        AppLogger.getInstance().info("MCA", "setScanDetails - START - details:" + details.toString());
        FileAttachment fileAttachment = details.toAttachment(strFileName);
        AppLogger.getInstance().info("MCA", "setScanDetails - fileAttachment:" + fileAttachment.toString());
        // Appends to the store's shared list. MessageRequestTask empties that list after each
        // message action, and a finishing onPause empties it as well.
        PendingShareStore.getInstance().getAttachments().add(fileAttachment);

        // Only the label is refreshed here; nothing is sent.
        runnable.poster.task.activity.refreshMessageComposer();
    }
}

/*
 * Applies a connection result on the UI thread. It hides progress and lets the activity judge the
 * response, and only when handleConnectionResult returns true does it clear the SessionStore. It
 * then either reports success or shows the response message in a dialog.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.common.util.session.SessionStore;
import core.app.common.ui.dialogs.ThemedAlertBuilder;

class ConnectionResultUiRunnable implements Runnable {

    final ConnectionResultPostTask postTask;

    ConnectionResultUiRunnable(ConnectionResultPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        // Progress is hidden before the done check, so it is dismissed even when the rest is
        // skipped.
        postTask.requestTask.activity.hideProgress();

        if (postTask.requestTask.activity.isActivityDone()) {
            return;
        }
        if (postTask.requestTask.activity.handleConnectionResult(postTask.response, false)) {
            SessionStore.instance().clear(null);

            // An HTTP 200 status takes priority; only otherwise is a positive count with a
            // non-blank message shown, so a message of only spaces shows nothing.
            if (null != postTask.response && null != postTask.response.getHttpResponse() &&
                    postTask.response.getHttpResponse().getStatusCode() == 200) {
                postTask.requestTask.activity.showConnectionSuccess();
            }
            else if ((null != postTask.response) && (postTask.response.getCount() > 0)) {
                String message = postTask.response.getMessage();
                if ((null != message) && (!"".equals(message.trim()))) {
                    // Any dialog held in alertDialog is dismissed first, and the new dialog
                    // replaces it in that field.
                    postTask.requestTask.activity.dismissDialog(postTask.requestTask.activity.alertDialog);

                    postTask.requestTask.activity.alertDialog =
                            new ThemedAlertBuilder(postTask.requestTask.activity, 411, "", postTask.response.getMessage(), false).show();
                }
            }
        }
    }
}

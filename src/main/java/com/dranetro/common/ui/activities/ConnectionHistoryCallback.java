/*
 * Receives the result of a connection-history request for ResumeActivity. An error goes to
 * showError, and a success logs each history entry and then hands the whole response to the
 * activity's handler inside a ConnectionHistoryPostTask. Nothing is logged or posted when the
 * handler is null or the activity reports it is done.
 */
package com.dranetro.common.ui.activities;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.services.connection.model.HistoryEntry;
import lib.mobile.services.api.client.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.ConnectionHistoryResponse;

class ConnectionHistoryCallback implements ResultCallback<ConnectionHistoryResponse> {

    final ResumeActivity activity;

    ConnectionHistoryCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        // A null error becomes the empty string, so showError never receives null.
        if (null == error) {
            error = "";
        }
        activity.showError(true, true, error);
    }

    @Override
    public void onSuccess(ConnectionHistoryResponse response) {
        if (null != activity.handler && !activity.isActivityDone()) {
            // log entries
            if (null != response &&
                    null != response.getResult() &&
                    null != response.getResult().getEntries() &&
                    response.getResult().getEntries().size() > 0) {
                for (HistoryEntry entry : response.getResult().getEntries()) {
                    // A null entry is logged as an empty string instead of being dereferenced.
                    AppLogger.getInstance().info("KIRA", "onProcessFinished --- log out history --- entry:" +
                            ( null == entry ? "" : entry.toString()));
                }
            }
            activity.handler.post(new ConnectionHistoryPostTask(this, response));

        }
    }
}

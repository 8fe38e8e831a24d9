package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.DocumentApi;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosResumeDocumentRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.DocumentResponse;

/**
 * Fetches a document synchronously on the thread that runs it, then hands the response to the
 * activity's handler.
 */
class DocumentFetchTask implements Runnable {

    final ResumeActivity                     activity;
    final VosResumeDocumentRequest request;
    final String                             text;
    final boolean                            flag;

    DocumentFetchTask(
            ResumeActivity activity,
            VosResumeDocumentRequest request,
            String text,
            boolean flag) {
        this.activity = activity;
        this.request  = request;
        this.text     = text;
        this.flag     = flag;
    }

    @Override
    public void run() {
        DocumentResponse response = DocumentApi.fetchDocument(activity.getApplicationContext(), request, text);

        // The response is dropped when the activity is done or has no handler.
        if (!activity.isActivityDone() && activity.handler != null) {
            activity.handler.post(new DocumentFetchPostTask(this, response));
        }
    }
}

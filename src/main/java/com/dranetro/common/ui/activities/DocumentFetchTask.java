/*
 * Fetches a resume document synchronously through DocumentApi in the requested format, using the
 * activity's application context. It then posts the response with this task to the activity's
 * handler as a DocumentFetchPostTask. The inAlert flag travels unchanged to the later display
 * step.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.api.client.DocumentApi;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosResumeDocumentRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.DocumentResponse;

class DocumentFetchTask implements Runnable {

    final ResumeActivity                     activity;
    final VosResumeDocumentRequest request;
    final String                             format;
    final boolean                            inAlert;

    DocumentFetchTask(
            ResumeActivity activity,
            VosResumeDocumentRequest request,
            String format,
            boolean inAlert) {
        this.activity = activity;
        this.request  = request;
        this.format   = format;
        this.inAlert  = inAlert;
    }

    @Override
    public void run() {
        DocumentResponse response = DocumentApi.fetchDocument(activity.getApplicationContext(), request, format);

        // Skipped when the activity is done or has no handler, so the fetched response is then
        // discarded.
        if (!activity.isActivityDone() && activity.handler != null) {
            activity.handler.post(new DocumentFetchPostTask(this, response));
        }
    }
}

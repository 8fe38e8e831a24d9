package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.DocumentResponse;

/**
 * Delivers a fetched document back to the activity, carrying the originating task's inAlert
 * flag unchanged.
 */
class DocumentFetchPostTask implements Runnable {

    final DocumentFetchTask fetchTask;
    final DocumentResponse  response;

    DocumentFetchPostTask(DocumentFetchTask fetchTask, DocumentResponse response) {
        this.fetchTask = fetchTask;
        this.response  = response;

    }

    @Override
    public void run() {
        fetchTask.activity.showDocument(fetchTask.inAlert, response);
    }
}

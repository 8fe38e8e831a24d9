/*
 * Carries a submission response from the handler post to the UI thread by wrapping itself in
 * ApplyFormResultRunnable, which reaches the activity through the callback field.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.service.api.response.FormSubmitResponse;

class FormSubmitResultPoster implements Runnable {
    final FormSubmitCallback callback;
    final FormSubmitResponse response;

    FormSubmitResultPoster(FormSubmitCallback callback, FormSubmitResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.runOnUiThread(new ApplyFormResultRunnable(this));
    }
}

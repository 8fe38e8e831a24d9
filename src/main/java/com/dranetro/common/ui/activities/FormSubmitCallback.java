/*
 * Receives the FormSubmitTask outcome for FieldIntakeActivity. On a result it hides progress, then
 * posts a FormSubmitResultPoster only if the handler exists and the activity is valid. On failure
 * it only calls showProgress.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.service.api.response.FormSubmitResponse;
import lib.mobile.services.api.client.ResultCallback;

class FormSubmitCallback implements ResultCallback<FormSubmitResponse> {
    final FieldIntakeActivity activity;

    FormSubmitCallback(FieldIntakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(FormSubmitResponse response) {
        this.activity.hideProgress();
        if (this.activity.handler != null && !this.activity.isActivityInvalid()) {
            this.activity.handler.post(new FormSubmitResultPoster(this, response));
        }
    }

    @Override
    public void onFailure(String strErrorText) {
        this.activity.showProgress(true, false, "");
    }
}

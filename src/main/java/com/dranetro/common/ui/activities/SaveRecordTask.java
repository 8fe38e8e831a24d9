/*
 * Saves a new FieldEvent through ConfigLoader off the UI thread for createFieldEvent. The returned
 * id is posted through the handler as a SaveResultCallback, but only when the handler exists and
 * the activity is valid.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.common.core.intake.data.FieldEvent;
import app.filter.data.ConfigLoader;

class SaveRecordTask implements Runnable {
    final FieldIntakeActivity activity;
    final FieldEvent record;

    SaveRecordTask(FieldIntakeActivity activity, FieldEvent record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void run() {
        long savedId = ConfigLoader.saveFieldEvent(this.activity.getApplicationContext(), this.record);
        if (this.activity.handler != null && !this.activity.isActivityInvalid()) {
            this.activity.handler.post(new SaveResultCallback(this, savedId));
        }
    }
}

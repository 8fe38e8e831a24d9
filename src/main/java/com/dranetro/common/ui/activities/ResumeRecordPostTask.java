/*
 * Its run builds a ResumeRecordUiRunnable around this task and passes it to runOnUiThread of the
 * callback's activity. The records section response and the callback travel in its fields.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeSectionResponse;

/**
 * Posted on the activity's handler; moves the records section onto the UI thread.
 */
class ResumeRecordPostTask implements Runnable {

    final ResumeRecordCallback callback;
    final ResumeSectionResponse response;

    ResumeRecordPostTask(ResumeRecordCallback callback, ResumeSectionResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeRecordUiRunnable(this));
    }
}

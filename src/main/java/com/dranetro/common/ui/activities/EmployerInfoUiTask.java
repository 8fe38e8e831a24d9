/*
 * Applies the employer info response through applyEmployerInfoResult on the UI thread, after a
 * fresh rejectAction check that can still drop it at this late point.
 */
package com.dranetro.common.ui.activities;

class EmployerInfoUiTask implements Runnable {

    final EmployerInfoPostTask postTask;

    EmployerInfoUiTask(EmployerInfoPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        postTask.parent.activity.applyEmployerInfoResult(postTask.response);
    }
}

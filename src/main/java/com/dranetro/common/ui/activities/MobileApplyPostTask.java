package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.MobileApplyResponse;

/**
 * Posted on the activity's handler; moves the mobile apply response onto the UI thread.
 */
class MobileApplyPostTask implements Runnable {

    final MobileApplyCallback callback;
    final MobileApplyResponse response;

    MobileApplyPostTask(MobileApplyCallback callback, MobileApplyResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new MobileApplyUiRunnable(this));
    }
}

package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.MobileApplyResponse;

/**
 * Posted on the activity's handler; moves the mobile apply result onto the UI thread.
 */
class MobileApplyResultPostTask implements Runnable {

    final MobileApplyResultCallback callback;
    final MobileApplyResponse response;

    MobileApplyResultPostTask(MobileApplyResultCallback callback, MobileApplyResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new MobileApplyResultUiRunnable(this));
    }
}

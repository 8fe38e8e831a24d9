package com.dranetro.common.ui.activities;

import core.modules.services.search.results.HeaderResult;

/**
 * Runs on handler and only forwards the result to the UI thread.
 */
class ProfilePostTask implements Runnable {

    final ProfileCallback parent;
    final HeaderResult result;

    ProfilePostTask(ProfileCallback parent, HeaderResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new ProfileUiTask(this));
    }

}

package com.dranetro.common.ui.activities;

import app.filter.data.ConfigLoader;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

class ClearHeaderTask implements Runnable {

    final StartActivity activity;
    final int action;
    final VosJobSearchHeader header;

    ClearHeaderTask(StartActivity activity, int action, VosJobSearchHeader header) {
        this.activity = activity;
        this.action = action;
        this.header = header;
    }

    @Override
    public void run() {
        // A cancelled worker skips both the header update and the UI post.
        if (activity.isWorkerCancelled()) {
            return;
        }
        ConfigLoader.deleteJobHeader(activity.getApplicationContext(),action,header);
        // The UI step is posted only after deleteJobHeader returns, and only if a handler exists
        // and actions are accepted.
        if (activity.handler != null && ! activity.rejectAction()) {
            activity.handler.post(new ClearHeaderPostTask(this));
        }
    }

}

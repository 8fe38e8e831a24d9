/*
 * Handler step for a StartupErrorCallback result. It hops to the UI thread with a StatusUiTask and
 * does not check rejectAction; StatusUiTask makes that check.
 */
package com.dranetro.common.ui.activities;

import core.modules.services.search.results.HeaderResult;

class StatusPostTask implements Runnable {

    final StartupErrorCallback parent;
    final HeaderResult result;

    StatusPostTask(StartupErrorCallback parent, HeaderResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new StatusUiTask(this));
    }

}

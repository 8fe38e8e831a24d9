/*
 * Background step that loads a string array through CssContentLoader for the given request and
 * posts it as a CssMenuPoster, which leads to CssMenuDialogTask.
 */
package com.dranetro.common.ui.activities;

import app.core.common.util.data.DataRequest;
import app.core.common.util.content.CssContentLoader;

class CssMenuLoadTask implements Runnable {
    final StartActivity activity;
    private final DataRequest request;
    CssMenuLoadTask(StartActivity a, DataRequest pageRequest) {
        activity = a;
        request = pageRequest;
    }
    @Override
    public void run() {
        if (activity.isStopped()) return;
        String[] arr = new CssContentLoader(activity.getApplicationContext(), request).load();
        // Checked after the load, so a null handler or finished activity drops the result.
        if (activity.handler==null||activity.isActivityDone()) return;
        activity.handler.post(new CssMenuPoster(this, arr));
    }
}

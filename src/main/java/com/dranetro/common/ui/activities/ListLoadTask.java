/*
 * Background step that loads saved searches through ConfigLoader, or uses an empty list when the
 * activity is stopped, and posts the list toward ListApplyTask.
 */
package com.dranetro.common.ui.activities;

import app.filter.data.ConfigLoader;

import java.util.ArrayList;
import java.util.List;

class ListLoadTask implements Runnable {
    final StartActivity activity;
    ListLoadTask(StartActivity a) {activity = a;}
    @Override
    public void run() {
        List list = (activity.isStopped()) ? new ArrayList<>() : ConfigLoader.loadSearches(activity.getApplicationContext());
        // This step checks only the handler and makes no done check.
        if (activity.handler==null) return;
        activity.handler.post(new ListLoadPoster(this, list));
    }
}

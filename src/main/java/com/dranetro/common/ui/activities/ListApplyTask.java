/*
 * Applies the list loaded by ListLoadTask to the activity's job count on the UI thread. It sets
 * progress step 17 first and replaces a null list with an empty one, so the count is always
 * updated.
 */
package com.dranetro.common.ui.activities;

import c.a.a.j.l.AppConfig;

import java.util.ArrayList;

class ListApplyTask implements Runnable {
    final ListLoadPoster poster;
    ListApplyTask(ListLoadPoster post) {poster = post;}
    @Override
    public void run() {
        if (poster.task.activity.isActivityDone()) return;
        poster.task.activity.setProgressStep(17);
        if (poster.list==null) poster.task.activity.updateJobCount(new ArrayList<>());
        // long lists are cut down to 5 entries unless the configuration allows all entries
        else poster.task.activity.updateJobCount((AppConfig.getInstance().isUnlimitedJobs()) ? poster.list : poster.list.size() <= 5 ? poster.list : poster.list.subList(0, 5));
    }
}

/*
 * Last UI-thread step of the background preparation chain started by BackgroundPrepTask. Unless
 * the activity is done, it hides progress. When the task's openUrl flag is set, it also calls
 * ConnectivityChecker.show and opens the start URL resolved through LayoutFactory.
 */
package com.dranetro.common.ui.activities;

import app.ViewIds;
import app.core.common.util.network.ConnectivityChecker;
import lib.mobile.common.utils.app.UrlOpener;
import app.jobapply.view.LayoutFactory;

class BackgroundPrepFinishTask implements Runnable {
    final BackgroundPrepPoster poster;
    BackgroundPrepFinishTask(BackgroundPrepPoster post) {poster = post;}
    @Override
    public void run() {
        if (poster.task.activity.isActivityDone()) return;
        poster.task.activity.hideProgress();
        if (poster.task.openUrl) {
            ConnectivityChecker.show(poster.task.activity);
            UrlOpener.open(poster.task.activity, LayoutFactory.resolveString(poster.task.activity, ViewIds.startUrlId));
        }
    }
}

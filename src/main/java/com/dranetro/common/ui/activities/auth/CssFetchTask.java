/*
 * Loads a page request as a string array on a background thread and hands the result to the
 * activity's handler as a CssResultTask. It never touches views itself.
 */
package com.dranetro.common.ui.activities.auth;

import app.core.common.util.content.CssContentLoader;
import app.core.common.util.data.DataRequest;

class CssFetchTask implements Runnable {

    final LoginActivity activity;
    final DataRequest request;

    CssFetchTask(LoginActivity act,DataRequest pageRequest) {
        activity = act;
        request = pageRequest;
    }

    @Override
    public void run() {
        // A stopped activity skips the network load entirely.
        if (activity.isStopped())
            return;
        // Runs on the calling thread; LoginActivity starts this task on a new Thread.
        final String[] css = new CssContentLoader(
                activity.getApplicationContext(),
                request
        ).load();
        // With no handler, or with the activity finishing or loading, the loaded result is
        // dropped.
        if (
                activity.handler != null && !activity.isUnavailable()
        )
            activity.handler.post(
                    new CssResultTask(this,css)
            );

    }
}

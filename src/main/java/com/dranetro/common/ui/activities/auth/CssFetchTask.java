package com.dranetro.common.ui.activities.auth;

import lib.mobile.common.core.model.SearchFilter;
import mobile.shared.app.data.web.PageFetcher;

/**
 * Background step that fetches a pair of strings. Delivery is skipped when the activity is stopped
 * before the fetch or unavailable after it.
 */
class CssFetchTask implements Runnable {

    final LoginActivity activity;
    final SearchFilter filter;

    CssFetchTask(LoginActivity act,SearchFilter f) {
        activity = act;
        filter = f;
    }

    @Override
    public void run() {
        if (activity.isStopped())
            return;
        final String[] css = new PageFetcher(
                activity.getApplicationContext(),
                filter
        ).fetchCss();
        if (
                activity.uiHandler != null && !activity.isUnavailable()
        )
            activity.uiHandler.post(
                    new CssResultTask(this,css)
            );

    }
}

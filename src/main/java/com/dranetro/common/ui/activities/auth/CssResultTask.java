/*
 * Moves a fetched result from the handler's thread onto the UI thread, where CssApplyTask applies
 * it.
 */
package com.dranetro.common.ui.activities.auth;

class CssResultTask implements Runnable {
    final CssFetchTask fetchTask;
    final String[] css;
    CssResultTask(CssFetchTask f, String[] styles) {
        fetchTask = f;
        css = styles;
    }

    @Override
    public void run() {
        fetchTask.activity.runOnUiThread(
                new CssApplyTask(this)
        );
    }
}

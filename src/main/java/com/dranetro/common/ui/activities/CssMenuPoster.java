/*
 * Relays a load task's two-string result to CssMenuDialogTask on the UI thread; the dialog task
 * reads both task and strings from this poster.
 */
package com.dranetro.common.ui.activities;

/**
 * Runs on the handler with the loaded custom content {title, html} and hops to the UI thread to
 * show it.
 */
class CssMenuPoster implements Runnable {
    final CssMenuLoadTask task;
    final String[] strings;
    CssMenuPoster(CssMenuLoadTask task, String[] strings) {this.task = task; this.strings = strings;}
    @Override
    public void run() {
        task.activity.runOnUiThread(new CssMenuDialogTask(this));
    }
}

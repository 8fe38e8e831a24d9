/*
 * Carries a list load task and its raw, untyped List result to ListApplyTask, which reads both
 * from this poster.
 */
package com.dranetro.common.ui.activities;

import java.util.List;

/**
 * Runs on the handler with the loaded saved searches and hops to the UI thread to apply them.
 */
class ListLoadPoster implements Runnable {
    final ListLoadTask task;
    final List list;
    ListLoadPoster(ListLoadTask task, List list) {this.task = task; this.list = list;}
    @Override
    public void run() {
        task.activity.runOnUiThread(new ListApplyTask(this));
    }
}

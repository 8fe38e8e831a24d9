/*
 * On the UI thread, passes the stored SessionResource to applySessionResourceResult unless the
 * activity is already done.
 */
package com.dranetro.common.ui.activities;

class DetailUpdateTask implements Runnable {
    final DetailUpdatePoster poster;
    DetailUpdateTask(DetailUpdatePoster post) {poster = post;}
    @Override
    public void run() {
        if (poster.callback.activity.isActivityDone()) return;
        poster.callback.activity.applySessionResourceResult(poster.response);
    }
}

/*
 * Runs on the UI thread after a favorite save. It marks the saved header in the activity with
 * updateHeaderState and in the history fragment with updateJob. It does nothing if actions are
 * rejected or the header has no id.
 */
package com.dranetro.common.ui.activities;

import core.modules.app.ui.fragments.history.ResultHistoryFragment;

import core.app.common.util.helpers.AppLogger;

class FavoriteRefreshTask implements Runnable {

    final FavoriteUiPostTask postTask;

    FavoriteRefreshTask(FavoriteUiPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        // This test trims, so an id of "  " is skipped, yet the untrimmed id is what gets passed
        // on below.
        if (postTask.parent.header.getId() != null && ! "".equals(postTask.parent.header.getId().trim()) )  {
            AppLogger.getInstance().info("SA","02-13-2020-T-11:00am - run --- getLocalDetailWorker --- local fav ok");
            postTask.parent.activity.updateHeaderState(12,postTask.parent.header.getId(),false);
            if (postTask.parent.activity.hasFragment("ResultHistoryFG")) {
                ResultHistoryFragment frag = (ResultHistoryFragment)postTask.parent.activity.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                // hasFragment passing does not rule out a null lookup, so the cast result is
                // checked before use.
                if (frag != null) {
                    frag.updateJob(12,postTask.parent.header.getId());
                }
            }
        }
    }
}

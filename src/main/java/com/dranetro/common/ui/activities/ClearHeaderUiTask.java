/*
 * Finishes a header deletion on the UI thread. It hides progress, and if the header has an id it
 * updates that id in the activity and in the history fragment when one is present.
 */
package com.dranetro.common.ui.activities;

import core.modules.app.ui.fragments.history.ResultHistoryFragment;

import core.app.common.util.helpers.AppLogger;

class ClearHeaderUiTask implements Runnable {
    final ClearHeaderPostTask postTask;

    ClearHeaderUiTask(ClearHeaderPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.parent.activity.rejectAction()) {
            return;
        }
        // Progress is hidden even when the id check below fails.
        postTask.parent.activity.dismissProgress();
        // The empty test does not trim, so an id of "  " passes here and reaches updateHeaderState
        // as an empty string after trim.
        if (postTask.parent.header.getId() != null && ! "".equals(postTask.parent.header.getId())) {
            AppLogger.getInstance().info("SA","02-13-2020-T-11:00am - clearLocalJobHeader --- header:" + postTask.parent.header);
            postTask.parent.activity.updateHeaderState(13,postTask.parent.header.getId().trim(),false);
            if (postTask.parent.activity.hasFragment("ResultHistoryFG")) {
                ResultHistoryFragment frag = (ResultHistoryFragment)postTask.parent.activity.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                if (frag != null) {
                    frag.updateJob(9,postTask.parent.header.getId());
                }
            }
        }

    }
}

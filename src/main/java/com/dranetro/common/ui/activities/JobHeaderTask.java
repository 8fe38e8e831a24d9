/*
 * Final hop of the job header chain: unless the activity is done, it logs the step and passes the
 * JobDetail to applyJobDetailTaskResult on the UI thread.
 */
package com.dranetro.common.ui.activities;

import core.app.common.util.helpers.AppLogger;

class JobHeaderTask implements Runnable {
    final JobHeaderPoster poster;
    JobHeaderTask(JobHeaderPoster post) {poster = post;}
    @Override
    public void run() {
        if (poster.callback.activity.isActivityDone()) return;
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- run --- applyJobDetailTaskResult");
        poster.callback.activity.applyJobDetailTaskResult(poster.response);
    }
}

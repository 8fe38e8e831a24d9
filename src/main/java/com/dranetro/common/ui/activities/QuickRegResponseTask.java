/*
 * Handles the quick registration response on the UI thread. A successful response with a stub is
 * saved in login state together with the current time, and the start URL is then opened if
 * requested. Any other outcome shows error 101, but only when a URL was requested.
 */
package com.dranetro.common.ui.activities;

import app.ViewIds;
import app.core.common.util.network.ConnectivityChecker;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import lib.mobile.common.utils.app.UrlOpener;
import app.jobapply.view.LayoutFactory;

class QuickRegResponseTask implements Runnable {
    final QuickRegResponsePoster poster;
    QuickRegResponseTask(QuickRegResponsePoster post) {poster = post;}
    @Override
    public void run() {
        /*Parse Response from the Server*/

        if (poster.task.activity.isActivityDone()) return;
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- response:"+ ((poster.response != null) ? poster.response.toString() : ""));
        // Success needs status 200 and a non-null, non-empty stub; e.g. status 200 with stub ""
        // goes to the error branch, as does a null response.
        if ((poster.response != null && poster.response.getStatusCode() == 200) && (poster.response.getStub() != null && !"".equals(poster.response.getStub()))) {
            /*got our quick reg stub*/

            long timeStamp = System.currentTimeMillis();
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- valid response, timeStamp:"+timeStamp);
            // The stub and the millisecond time stamp taken just above are written together under
            // q_reg_stub and q_reg_time_stamp in loginState.
            StringResolver.loginState.putString(poster.task.activity, "q_reg_stub", poster.response.getStub());
            StringResolver.loginState.putLong(poster.task.activity, "q_reg_time_stamp", timeStamp);
            if (poster.task.openUrl) {
                ConnectivityChecker.show(poster.task.activity);
                UrlOpener.open(poster.task.activity, LayoutFactory.resolveString(poster.task.activity, ViewIds.startUrlId));
            }
        } else {
            /*something went wrong*/

            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- something went wrong");
            if (poster.task.openUrl) poster.task.activity.showError(101, "");
        }
    }
}

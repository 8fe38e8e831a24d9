/*
 * On the UI thread, hides progress, then stores a successful session in login state and, depending
 * on the launch mode, moves on to the next quick registration step.
 */
package com.dranetro.common.ui.activities;

import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;

import java.util.Locale;

class QuickRegSessionTask implements Runnable{
    final QuickRegSessionPoster poster;
    QuickRegSessionTask(QuickRegSessionPoster post) {poster = post;}
    @Override
    public void run() {
        if (poster.callback.activity.isActivityDone()) return;
        poster.callback.activity.hideProgress();
        AppLogger.getInstance().info("SA", "initializeSessionForQuickReg --- response:" + ((poster.response != null) ? poster.response.toString() : ""));
        // Success needs an HTTP response with status 200 and a session token; otherwise nothing
        // happens after hiding progress.
        if ((poster.response != null && poster.response.getHttpResponse() != null) && (poster.response.getHttpResponse().getStatusCode() == 200 && poster.response.getSessionToken() != null)) {
            /*login successful*/

            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initializeSessionForQuickReg --- 200");
            // The last argument is 2 for a registered user and 1 otherwise.
            StringResolver.loginState.putSession(poster.callback.activity, poster.response, System.currentTimeMillis(), poster.response.isRegistered() ? 2 : 1);
            /*prepare to show quick reg menu if isUseQuickRegOnLaunch is true*/

            String quickRegOnLaunch = (poster.response.getLaunchMode() != null && !"".equals(poster.response.getLaunchMode().trim())) ? poster.response.getLaunchMode().trim() : "c";
            if ("c".equals(quickRegOnLaunch.toLowerCase(Locale.US).trim())) {
                AppLogger.getInstance().info("SA", "initializeSessionForQuickReg --- isUseQuickRegOnLaunch - moveToNextQuickReg");
                poster.callback.activity.moveToNextQuickReg();
            }
        }
    }
}

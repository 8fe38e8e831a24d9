/*
 * Lets the activity handle the session response on the UI thread. If handleSessionResponse returns
 * false, the response tag is stored as an error message and the message badge is hidden.
 */
package com.dranetro.common.ui.activities;

import android.view.View;

import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;

class SessionResponseTask implements Runnable {
    final SessionResponsePoster poster;
    SessionResponseTask(SessionResponsePoster post) {poster = post;}
    @Override
    public void run() {
        if (poster.callback.activity.isActivityDone()) return;
        if (!poster.callback.activity.handleSessionResponse(poster.response, false, true)) {
            // The key is the resolved errorMessage string, and the value is the response tag cast
            // to String.
            StringResolver.loginState.putString(poster.callback.activity, StringResolver.resolve(poster.callback.activity, StringIds.errorMessage), (String) poster.response.getTag());
            poster.callback.activity.setViewVisibility(ViewIds.message_badge, View.GONE);
        }
    }
}

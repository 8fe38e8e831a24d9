package com.mobile.app.session.screens;

/**
 * Sign-in events reported to the session activity.
 */
public interface LoginActionListener {

    /** A sign-in attempt was made (code), with the user id and the server's answer. */
    void onAuthenticate(int iCode, String strUserId, String strResponse);

    /** The HTTP status of a sign-in (400/401, 403, 500, 503, ...). */
    void onAuthenticationResult(int iResult);
}

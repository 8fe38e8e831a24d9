/*
 * Unlike the other sign-in dialogs this one stays cancelable, so back or an outside tap closes it
 * without any callback. Cancel calls nothing either, and only the fingerprint button reaches
 * onUseFingerprint.
 */
package com.mobile.app.ui.dialogs;

import android.content.Context;

import app.StringIds;

/**
 * Offers to sign in with the fingerprint saved with the remembered login.
 */
public class TouchIdDialog extends DialogBase {

    public interface Callback {
        void onUseFingerprint();
    }

    public TouchIdDialog(Context context, final Callback callback) {
        super(context);
        setTitleText(text(StringIds.app_name));
        addMessage(text(StringIds.fingerprintMessage));
        addButton(text(StringIds.cancelLabel), null);
        addButton(text(StringIds.useFingerprintLabel), new Runnable() {
            @Override
            public void run() {
                callback.onUseFingerprint();
            }
        });
    }
}

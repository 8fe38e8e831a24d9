/*
 * A non-cancelable dialog headed by the app name with a fingerprint message. Cancel and Use
 * fingerprint each close it and then call onCancel or onUseFingerprint.
 */
package com.mobile.app.ui.dialogs;

import android.content.Context;

import app.StringIds;

/**
 * Offline sign-in: asks to confirm with the fingerprint, or to cancel.
 */
public class FingerprintDialog extends DialogBase {

    public interface Callback {
        void onUseFingerprint();

        void onCancel();
    }

    public FingerprintDialog(Context context, final Callback callback) {
        super(context);
        // Back and outside taps are ignored, so the user can leave only through one of the two
        // buttons.
        setCancelable(false);
        setTitleText(text(StringIds.app_name));
        addMessage(text(StringIds.fingerprintMessage));
        addButton(text(StringIds.cancelLabel), new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
        addButton(text(StringIds.useFingerprintLabel), new Runnable() {
            @Override
            public void run() {
                callback.onUseFingerprint();
            }
        });
    }
}

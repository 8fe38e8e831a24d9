/*
 * A non-cancelable dialog headed by the app name, with a message and two buttons, Skip and
 * Settings. Each button closes the dialog and then calls its Callback method.
 */
package com.mobile.app.ui.dialogs;

import android.content.Context;

import app.StringIds;

/**
 * No fingerprint can be used: offers the device security settings, or to skip.
 */
public class FallbackDialog extends DialogBase {

    public interface Callback {
        void onSkip();

        void onOpenSettings();
    }

    public FallbackDialog(Context context, final Callback callback) {
        super(context);
        // Back and outside taps are ignored, so the user can leave only through one of the two
        // buttons.
        setCancelable(false);
        setTitleText(text(StringIds.app_name));
        addMessage(text(StringIds.fingerprintUnavailableMessage));
        addButton(text(StringIds.skipLabel), new Runnable() {
            @Override
            public void run() {
                callback.onSkip();
            }
        });
        addButton(text(StringIds.settingsLabel), new Runnable() {
            @Override
            public void run() {
                callback.onOpenSettings();
            }
        });
    }
}

/*
 * A non-cancelable yes/no dialog: Cancel reports false and Confirm reports true to onChoice, each
 * after closing the dialog.
 */
package com.mobile.app.ui.dialogs;

import android.content.Context;

import app.StringIds;

/**
 * Asks whether to allow signing in while offline (true) or not (false).
 */
public class OfflineModeDialog extends DialogBase {

    public interface Callback {
        void onChoice(boolean bSetOfflineEnabled);
    }

    public OfflineModeDialog(Context context, final Callback callback) {
        super(context);
        // Back and outside taps are ignored, so one of the two answers is given whenever the user
        // closes it.
        setCancelable(false);
        setTitleText(text(StringIds.app_name));
        addMessage(text(StringIds.offlineModeMessage));
        addButton(text(StringIds.cancelLabel), new Runnable() {
            @Override
            public void run() {
                callback.onChoice(false);
            }
        });
        addButton(text(StringIds.confirmLabel), new Runnable() {
            @Override
            public void run() {
                callback.onChoice(true);
            }
        });
    }
}

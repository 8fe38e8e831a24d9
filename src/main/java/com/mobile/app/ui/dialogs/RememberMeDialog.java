/*
 * A non-cancelable yes/no dialog: Cancel reports false and Confirm reports true to onChoice, each
 * after closing the dialog.
 */
package com.mobile.app.ui.dialogs;

import android.content.Context;

import app.StringIds;

/**
 * Asks whether to sign in with the remembered login (true) or stop remembering it (false).
 */
public class RememberMeDialog extends DialogBase {

    public interface Callback {
        void onChoice(boolean verified);
    }

    public RememberMeDialog(Context context, final Callback callback) {
        super(context);
        // Back and outside taps are ignored, so the user can leave only through Cancel or Confirm.
        setCancelable(false);
        setTitleText(text(StringIds.app_name));
        addMessage(text(StringIds.rememberMeMessage));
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

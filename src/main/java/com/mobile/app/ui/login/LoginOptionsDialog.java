/*
 * Builds a more-options dialog from either single flags or a boolean array, adding message lines
 * and action buttons and then a Close button. Action buttons go through addAction. If the context
 * is a DialogListener they call onDialogIntentRequest, otherwise if it is a HostActivity they call
 * requestSessionAction with empty text. With neither type, no action button appears. Action 5 is
 * support and 4 is registration, while 55 goes to onDialogTriggeredUpdate.
 */
package com.mobile.app.ui.login;

import android.content.Context;

import app.StringIds;
import client.app.main.ui.fragments.HostActivity;
import com.mobile.app.ui.dialogs.DialogBase;
import mobile.shared.app.view.dialog.DialogListener;

/**
 * Sign-in options: the last sign-in's user and the server's answer, and the ways on from the
 * sign-in screen that are open (user support, registration). The choices go to the host's session
 * actions (4 = registration, 5 = user support) when the host is a HostActivity.
 */
public class LoginOptionsDialog extends DialogBase {

    /**
     * @param bTouchID        fingerprint sign-in is available
     * @param bResetPassword  offer user support to reset the password
     */
    public LoginOptionsDialog(Context context, boolean bTouchID, boolean bResetPassword, String strUsername,
                              String strPassword, String strServerResponse) {
        super(context);
        setTitleText(text(StringIds.moreOptionsLabel));
        // The user name and the server answer appear only when non-empty; whitespace-only text
        // still shows.
        if (strUsername != null && !strUsername.isEmpty()) {
            addMessage(strUsername);
        }
        if (strServerResponse != null && !strServerResponse.isEmpty()) {
            addMessage(strServerResponse);
        }
        // Fingerprint availability only adds a message line and offers no button.
        if (bTouchID) {
            addMessage(text(StringIds.fingerprintMessage));
        }
        if (bResetPassword) {
            addAction(context, StringIds.contactSupport, 5);
        }
        // Close is added last, so it ends the button row after any action buttons.
        addButton(text(StringIds.closeLabel), null);
    }

    /**
     * @param options [0] user support, [1] (server address known) user support and the support page, [2] registration,
     *                [3] fingerprint sign-in available
     */
    public LoginOptionsDialog(Context context, boolean[] options) {
        super(context);
        setTitleText(text(StringIds.moreOptionsLabel));
        // Support needs at least two entries even when only [0] is set: a one-element array {true}
        // shows no support button.
        boolean support = options != null && options.length > 1 && (options[0] || options[1]);
        if (support) {
            addAction(context, StringIds.contactSupport, 5);
        }
        // [1]: with the server known, LoginActivity shows the support page in its InfoDialog (55)
        if (options != null && options.length > 1 && options[1] && context instanceof DialogListener) {
            addButton(text(StringIds.supportPageLabel), new Runnable() {
                @Override
                public void run() {
                    ((DialogListener) context).onDialogTriggeredUpdate(55);
                }
            });
        }
        // Each index is checked against the length, so a null or short array just drops the later
        // options; a length-3 array never shows the fingerprint message.
        if (options != null && options.length > 2 && options[2]) {
            addAction(context, StringIds.registrationLinkLabel, 4);
        }
        if (options != null && options.length > 3 && options[3]) {
            addMessage(text(StringIds.fingerprintMessage));
        }
        addButton(text(StringIds.closeLabel), null);
    }

    private void addAction(final Context context, int labelId, final int actionId) {
        // DialogListener is checked first, so a context that is both a DialogListener and a
        // HostActivity goes through onDialogIntentRequest.
        if (context instanceof DialogListener) {
            // LoginActivity: the same actions through its dialog requests
            addButton(text(labelId), new Runnable() {
                @Override
                public void run() {
                    ((DialogListener) context).onDialogIntentRequest(actionId);
                }
            });
            return;
        }
        // A context of neither type gets no button for this action.
        if (!(context instanceof HostActivity)) {
            return;
        }
        addButton(text(labelId), new Runnable() {
            @Override
            public void run() {
                ((HostActivity) context).requestSessionAction(actionId, "");
            }
        });
    }
}

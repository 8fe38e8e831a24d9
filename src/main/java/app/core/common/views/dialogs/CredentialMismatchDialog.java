package app.core.common.views.dialogs;

import android.content.Context;

import com.mobile.app.ui.dialogs.DialogBase;

import java.text.MessageFormat;

import app.StringIds;

/**
 * The user signed in with another login than the one remembered on this device. The dialog
 * names the user who is now signed in; confirming goes on with that session.
 */
public class CredentialMismatchDialog extends DialogBase {

    public interface Listener {
        void onConfirm();
    }

    private final String userName;
    private final String token;

    public CredentialMismatchDialog(Context context, final Listener listener, String userName, String credential, String token) {
        super(context);
        this.userName = userName != null ? userName : "";
        this.token = token;
        setCancelable(false);
        setTitleText(text(StringIds.app_name));
        addMessage(MessageFormat.format(text(StringIds.credentialMismatchMessage), this.userName));
        addButton(text(StringIds.okLabel), new Runnable() {
            @Override
            public void run() {
                listener.onConfirm();
            }
        });
    }

    public String getUserName() {
        return userName;
    }

    /** The session token of the new sign-in. */
    public String getToken() {
        return token;
    }
}

package app.core.common.views.dialogs;

import android.content.Context;

import app.StringIds;

/**
 * The session has timed out: the user signs in again.
 */
public class SessionTimeoutDialog extends SupportDialog {

    public interface Listener extends SupportDialog.Listener {
    }

    public SessionTimeoutDialog(Context context, Listener listener) {
        super(context, StringIds.sessionTimeoutMessage, StringIds.sign_in_again, listener);
    }
}

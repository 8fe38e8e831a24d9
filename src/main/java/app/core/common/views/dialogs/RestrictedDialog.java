package app.core.common.views.dialogs;

import android.content.Context;

import app.StringIds;

/**
 * The current location is outside the area the service covers: the user picks it again.
 */
public class RestrictedDialog extends SupportDialog {

    public interface Listener extends SupportDialog.Listener {
    }

    public RestrictedDialog(Context context, Listener listener) {
        super(context, StringIds.restrictedMessage, StringIds.okLabel, listener);
    }
}

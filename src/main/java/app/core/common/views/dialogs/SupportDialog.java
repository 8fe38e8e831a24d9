package app.core.common.views.dialogs;

import android.content.Context;

import com.mobile.app.ui.dialogs.DialogBase;

/**
 * A session prompt with one confirming action (sign in again, check the location again).
 * It cannot be cancelled: the user has to take the action.
 */
public class SupportDialog extends DialogBase {

    public interface Listener {
        void onConfirm();
    }

    protected SupportDialog(Context context, int messageId, int confirmLabelId, final Listener listener) {
        super(context);
        setCancelable(false);
        setTitleText(text(app.StringIds.app_name));
        addMessage(text(messageId));
        addButton(text(confirmLabelId), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}

/*
 * Builds a one-button alert for a pending attachment, titled with its file name from
 * PendingShareStore. Open passes the index given at construction back to the listener.
 */
package app.mobile.client.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.StringIds;
import lib.mobile.common.utils.messaging.PendingShareStore;

/** Asks to open pending attachment index with an app on the device. */
public class RecipientDialog extends AlertDialog {

    public interface Listener {
        void onRecipientSelected(int intRecipientIndex);
    }

    public RecipientDialog(Activity activity, final Listener listener, final int index) {
        super(activity);
        // An index at or past the end of the list, or a null entry, leaves the title empty.
        setTitle(index < PendingShareStore.getInstance().getAttachments().size()
                && PendingShareStore.getInstance().getAttachments().get(index) != null
                ? PendingShareStore.getInstance().getAttachments().get(index).getFileName() : "");
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(StringIds.strOpen), (dialog, which) -> listener.onRecipientSelected(index));
    }
}

/*
 * Builds an alert for one pending attachment, titled with its file name from PendingShareStore.
 * Its Remove and Share buttons report to the listener with the same index and a flag telling which
 * button was chosen.
 */
package app.mobile.client.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.StringIds;
import lib.mobile.common.utils.messaging.PendingShareStore;

/** What to do with pending attachment index: remove it (edit) or share it. */
public class AttachmentEventsDialog extends AlertDialog {

    public interface Listener {
        void onAttachmentEvent(boolean blnIsEdit, int intIndex);
    }

    public AttachmentEventsDialog(Activity activity, final Listener listener, final int index) {
        super(activity);
        // The title falls back to an empty string when the index is at or past the end of the
        // store's list or the entry is null.
        setTitle(index < PendingShareStore.getInstance().getAttachments().size()
                && PendingShareStore.getInstance().getAttachments().get(index) != null
                ? PendingShareStore.getInstance().getAttachments().get(index).getFileName() : "");
        // Remove reports blnIsEdit true and Share reports false. Both pass the index given at
        // construction.
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(StringIds.strRemove), (dialog, which) -> listener.onAttachmentEvent(true, index));
        setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(StringIds.strShare), (dialog, which) -> listener.onAttachmentEvent(false, index));
    }
}

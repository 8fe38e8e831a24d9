/*
 * Shows an alert with the file's full name and byte size, an optional editable name field, an OK
 * button and a back button. OK hands the details and the chosen name to the listener, and back
 * only dismisses. The listener receives the edit field's text even when the field was not shown,
 * in which case it is the read name without its extension.
 */
package lib.mobile.common.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.StringIds;
import lib.mobile.common.utils.messaging.files.FileDetails;

/**
 * Confirms a file read for attaching: its name and size. In review mode the name can be changed
 * first. OK hands the details and the name on; a file without content offers nothing to attach.
 */
public class ScanDetailsDialog extends AlertDialog {

    public interface OnScanDetailsListener {
        void onScanDetails(FileDetails details, String strFileName);
    }

    public ScanDetailsDialog(Activity activity, boolean review, final FileDetails details,
                             final OnScanDetailsListener listener, boolean cancelable) {
        super(activity);
        setCancelable(cancelable);
        setTitle(activity.getString(StringIds.ATTACHMENTS));
        // For example, name "cv", extension "pdf" and size 2048 give "cv.pdf (2048 bytes)"; a
        // blank extension shows the name alone.
        setMessage(details.getFileName() + (details.getExtension().isEmpty() ? "" : "." + details.getExtension())
                + " (" + details.getSize() + " bytes)");
        final EditText name = new EditText(activity);
        // The field is filled even outside review mode, so the listener still receives the read
        // name.
        name.setText(details.getFileName());
        if (review) {
            setView(name);
        }
        // Without content there is no OK button and the user can only go back; when there is
        // content, the listener must be non-null.
        if (details.hasContent()) {
            setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(StringIds.strOk),
                    (dialog, which) -> listener.onScanDetails(details, name.getText().toString()));
        }
        // Back only dismisses the dialog; the listener is not called.
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(StringIds.back), (dialog, which) -> dialog.dismiss());
    }
}

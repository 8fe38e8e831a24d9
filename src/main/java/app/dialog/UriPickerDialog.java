/*
 * Shows the Uri's last path segment, or the whole Uri string when it has none, under a fixed
 * title, and reports the answer to a listener. OK passes the same Uri back. The Cancel button and
 * a dialog cancel such as the back key both end in onCancel, so the caller has a single decline
 * path.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.mobile.app.ui.dialogs.DialogBase;

import app.StringIds;

/** Offers a file shown earlier (its Uri) to be taken; cancelling, by button or back, declines it. */
public class UriPickerDialog extends DialogBase {

    public interface UriPickerListener {

        void onCancel();

        void onUriSelected(Uri uri);
    }

    public UriPickerDialog(Context context, final Uri uri, final UriPickerListener listener) {
        super(context);
        setTitleText(text(StringIds.attachViewedFile));
        addMessage(uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.toString());
        // Without this listener, a cancel that bypasses the buttons would close the dialog and the
        // caller would never learn the file was declined.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        addButton(text(StringIds.cancel), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        addButton(text(StringIds.ok), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUriSelected(uri);
                }
            }
        });
    }
}

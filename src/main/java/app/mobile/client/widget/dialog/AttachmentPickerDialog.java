/*
 * Builds the composer's attachment dialog: a list of pending file names, read once from
 * PendingShareStore at construction, plus an Upload button and an optional Scan button. Names are
 * added in the store's order, so a row's position is the attachment's index in that list. Row taps
 * close the dialog before calling the listener, with a flag that separates a plain tap from a long
 * tap.
 */
package app.mobile.client.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranetro.gsimobilewslib.communications.model.CommunicationModel;

import java.util.ArrayList;

import app.StringIds;
import lib.mobile.common.utils.messaging.PendingShareStore;

/**
 * The composer's attachments: the pending files (a tap offers remove/share, a long tap opens the
 * file on the device), Upload (the file picker) and, when allowed, Scan (the camera).
 */
public class AttachmentPickerDialog extends AlertDialog {

    public interface Listener {
        void onSelectAttachment(boolean blnDeviceAction, int intIndex);

        void onClickUpload();

        void onClickScan();
    }

    public AttachmentPickerDialog(Activity activity, final Listener listener, boolean allowScan) {
        super(activity);
        setTitle(activity.getString(StringIds.ATTACHMENTS));
        ArrayList<String> names = new ArrayList<>();
        for (CommunicationModel model : PendingShareStore.getInstance().getAttachments()) {
            // A null entry or file name still gets a row, shown empty, so row positions stay
            // aligned with the store's indices.
            names.add(model != null && model.getFileName() != null ? model.getFileName() : "");
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the listener runs, so the listener can open the next
            // dialog over a clean screen.
            dismiss();
            listener.onSelectAttachment(false, position);
        });
        // A long tap reports blnDeviceAction true. Returning true consumes the event, so the plain
        // click listener does not also fire.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onSelectAttachment(true, position);
            return true;
        });
        setView(list);
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(StringIds.strUpload), (dialog, which) -> listener.onClickUpload());
        // Without allowScan the neutral button is never set, and the dialog offers only Upload.
        if (allowScan) {
            setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(StringIds.strScan), (dialog, which) -> listener.onClickScan());
        }
    }
}

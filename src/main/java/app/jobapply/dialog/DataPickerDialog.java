/*
 * Builds a dialog that lists a message's attachments by file name and hands the tapped file back
 * to a host. The constructor fills two parallel lists, files and names, so that a row's position
 * in the ListView indexes the matching file. A tap closes the dialog before the host's
 * onAttachmentSelected is called with request 1.
 */
package app.jobapply.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranetro.gsimobilewslib.communications.model.DetailMessage;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;
import com.dranetro.gsimobilewslib.communications.model.MessageAttachment;

import java.util.ArrayList;

import app.StringIds;
import app.core.message.callback.DialogHostListener;

/** A message's attachments; a tap opens the file (request 1) through the host. */
public class DataPickerDialog extends AlertDialog {

    public DataPickerDialog(Activity activity, DetailMessage message, final DialogHostListener host) {
        super(activity);
        setTitle(activity.getString(StringIds.ATTACHMENTS));
        final ArrayList<FileAttachment> files = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        if (message != null && message.getAttachments() != null) {
            for (MessageAttachment attachment : message.getAttachments()) {
                // Null attachments and attachments without a file are skipped in both lists
                // together, which keeps names and files aligned by position.
                if (attachment != null && attachment.getFile() != null) {
                    files.add(attachment.getFile());
                    names.add(attachment.getFile().getFileName());
                }
            }
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (host != null) {
                host.onAttachmentSelected(files.get(position), 1);
            }
        });
        setView(list);
    }
}

/*
 * Feeds recipients to a list of one-line rows. The incoming list is copied, so clearing or adding
 * changes only the adapter's copy, never the caller's list.
 */
package app.ui.adapter.message;

import android.content.Context;
import android.widget.ArrayAdapter;

import app.core.message.model.Recipient;

import java.util.ArrayList;

/** The recipient list: one row per recipient, showing its description. */
public class RecipientAdapter extends ArrayAdapter<Recipient> {

    public RecipientAdapter(Context context, ArrayList<Recipient> recipients) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>(recipients));
    }

    public void clearRecipients() {
        clear();
    }

    public void addRecipients(ArrayList<Recipient> recipients) {
        // A null list is skipped instead of reaching addAll.
        if (recipients != null) {
            addAll(recipients);
        }
    }
}

/*
 * Shows messages in the platform two-line list row, with the sender on the first line and the
 * subject plus formatted date on the second. The adapter works on its own copy of the list it is
 * given. clearMessages and addMessages then replace its contents when new pages or refreshes
 * arrive.
 */
package lib.mobile.common.ui.adapters.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dranetro.gsimobilewslib.communications.model.DetailMessage;

import java.util.ArrayList;

import common.util.date.DateFormatter;

/** The message list: sender, subject and date of each message. */
public class MessagesAdapter extends ArrayAdapter<DetailMessage> {

    public MessagesAdapter(Context context, ArrayList<DetailMessage> messages) {
        // Because the list is copied, later changes to the caller's list do not reach the adapter;
        // simple_list_item_2 supplies the text1 and text2 views that getView fills.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<>(messages));
    }

    public void clearMessages() {
        // With notify-on-change off, clear does not redraw the list; ArrayAdapter keeps the flag
        // off for the following addAll until notifyDataSetChanged is called, which turns it back
        // on.
        setNotifyOnChange(false);
        clear();
    }

    public void addMessages(ArrayList<DetailMessage> messages) {
        // A null page adds nothing.
        if (messages != null) {
            addAll(messages);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass reuses or inflates the row and fills text1 from the item; both lines are
        // then overwritten below.
        View row = super.getView(position, convertView, parent);
        DetailMessage message = getItem(position);
        if (message != null) {
            ((TextView) row.findViewById(android.R.id.text1)).setText(message.getFromName());
            ((TextView) row.findViewById(android.R.id.text2)).setText(message.getSubject()
                    + "  " + DateFormatter.format(message.getMessageDate()));
        }
        return row;
    }
}

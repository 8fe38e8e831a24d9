/*
 * Draws the event list from mixed FieldListItem rows. A HeaderItem gets its title and a button
 * that asks the FieldIntakeCallbacks to add an event. A FieldEvent gets its title with a summary
 * line below. Each row is a fresh vertical layout with an 18 sp title, and an item of any other
 * class shows only an empty title.
 */
package app.client.main.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.StringIds;
import app.cards.core.logic.model.scan.HeaderItem;
import app.client.main.core.fieldintake.model.FieldListItem;
import app.core.util.StringResolver;
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import lib.mobile.common.core.intake.data.FieldEvent;

/** The event list: a header with the new-event button, then one row per event. */
public class EventListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FieldListItem> items;
    private final FieldIntakeCallbacks callbacks;

    public EventListAdapter(Context context, ArrayList<FieldListItem> items, FieldIntakeCallbacks callbacks) {
        this.context = context;
        // A null list becomes empty, so the list shows no rows.
        this.items = items != null ? items : new ArrayList<FieldListItem>();
        this.callbacks = callbacks;
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        row.setPadding(24, 20, 24, 20);
        FieldListItem item = items.get(position);
        TextView title = new TextView(context);
        title.setTextSize(18);
        row.addView(title);
        if (item instanceof HeaderItem) {
            title.setText(((HeaderItem) item).getTitle());
            Button add = new Button(context);
            add.setText(StringResolver.resolve(context, StringIds.addEvent));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without callbacks the button is still drawn, but clicking it does nothing.
                    if (callbacks != null) {
                        callbacks.addFieldEvent();
                    }
                }
            });
            row.addView(add);
        } else if (item instanceof FieldEvent) {
            FieldEvent event = (FieldEvent) item;
            title.setText(event.getTitle());
            TextView detail = new TextView(context);
            // The summary reads date and time, then city and state, then the number of
            // registrants, as in "<date> <time> · <city>, <state> · 3".
            detail.setText(event.getDate() + " " + event.getTime() + " · " + event.getCity() + ", " + event.getState()
                + " · " + event.getRegistrants().size());
            row.addView(detail);
        }
        return row;
    }
}

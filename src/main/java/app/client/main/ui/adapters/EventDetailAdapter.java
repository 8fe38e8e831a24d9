/*
 * Builds every row of the event detail from a FieldListItem list, choosing the view by the item's
 * class. Section rows become a heading, a button or both. Value rows become a label over either an
 * editable field or plain text. Registrant rows become clickable text. Typed text goes into the
 * shared values map that getValues hands back, and clicks go out through the
 * AdapterActionListener. Rows are built anew on every getView call and convertView is never
 * reused.
 */
package app.client.main.ui.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.StringIds;
import app.client.main.core.fieldintake.AdapterActionListener;
import app.client.main.core.fieldintake.model.FieldDetailItem;
import app.client.main.core.fieldintake.model.FieldListItem;
import app.client.main.core.fieldintake.model.FieldSectionItem;
import app.client.main.core.fieldintake.model.RegistrantItem;
import app.core.util.StringResolver;

/**
 * The event detail rows. A new event types its title, date, time and address into the value map;
 * state, city and county come from the pickers (row clicks). Section 11 adds a registrant, row 12
 * saves, a registrant row opens that registrant.
 */
public class EventDetailAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FieldListItem> items;
    private final SparseArray<String> values;
    private final AdapterActionListener listener;
    private final boolean isNew;

    public EventDetailAdapter(Context context, ArrayList<FieldListItem> items, SparseArray<String> values,
                              AdapterActionListener listener, boolean isNew) {
        this(context, items, values, listener, isNew, false);
    }

    public EventDetailAdapter(Context context, ArrayList<FieldListItem> items, SparseArray<String> values,
                              AdapterActionListener listener, boolean isNew, boolean accessible) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.items = items != null ? items : new ArrayList<FieldListItem>();
        // The map is stored, not copied, so the caller sees typed values through its own reference
        // or through getValues.
        this.values = values;
        this.listener = listener;
        this.isNew = isNew;
    }

    public SparseArray<String> getValues() {
        return values;
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        row.setPadding(24, 16, 24, 16);
        FieldListItem item = items.get(position);
        if (item instanceof FieldSectionItem) {
            final FieldSectionItem section = (FieldSectionItem) item;
            // Type 12 shows only a button carrying the section's own label. Type 11 shows its
            // label above a button with the add-registrant string. Any other section shows just
            // its label.
            if (section.getDataType() == 12 || section.getDataType() == 11) {
                Button action = new Button(context);
                action.setText(section.getDataType() == 12 ? section.getLabel()
                    : StringResolver.resolve(context, StringIds.addRegistrant));
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (section.getDataType() == 12) {
                            listener.saveEvent();
                        } else {
                            listener.addRegistrant("FieldIntakeEventDetailFG");
                        }
                    }
                });
                if (section.getDataType() == 11) {
                    row.addView(label(section.getLabel(), 16));
                }
                row.addView(action);
            } else {
                row.addView(label(section.getLabel(), 16));
            }
        } else if (item instanceof FieldDetailItem) {
            final FieldDetailItem detail = (FieldDetailItem) item;
            row.addView(label(detail.getLabel(), 12));
            int type = detail.getDataType();
            // Types 8, 9 and 10 are never editable here, and an existing event shows all its
            // values as plain text.
            if (isNew && type != 8 && type != 9 && type != 10) {
                EditText input = new EditText(context);
                // The tag, for example event_field_2 for the title, lets the field be found with
                // findViewWithTag.
                input.setTag("event_field_" + type);
                input.setText(detail.getValue());
                // The watcher is attached after setText, so filling in the stored value doesn't
                // write it back. Each edit then updates both the item and the values map under the
                // item's type.
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    public void afterTextChanged(Editable s) {
                        detail.setValue(s.toString());
                        values.put(detail.getDataType(), s.toString());
                    }
                });
                row.addView(input);
            } else {
                row.addView(label(detail.getValue(), 16));
            }
        } else if (item instanceof RegistrantItem) {
            row.addView(label(((RegistrantItem) item).getRegistrant().toString(), 16));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the row's index in the whole list, headings and value rows
                    // included, not the registrant's index among the registrants.
                    listener.onDetailItemAction(true, position);
                }
            });
        }
        return row;
    }

    private TextView label(String text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        return view;
    }
}

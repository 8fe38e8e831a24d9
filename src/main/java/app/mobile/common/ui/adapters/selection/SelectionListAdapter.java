/*
 * Adapts a replaceable list of InputSelection choices to a ListView. Each choice is drawn as a
 * padded CheckedTextView with its display value and a checkbox drawable that matches its selected
 * flag. update swaps in a new list and notifies observers only when asked, so callers can replace
 * the data now and redraw later.
 */
package app.mobile.common.ui.adapters.selection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import common.model.InputSelection;

/** Location choices, each row checked when its choice is selected. */
public class SelectionListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<InputSelection> items;

    public SelectionListAdapter(Context context, ArrayList<InputSelection> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<InputSelection>();
    }

    /** Shows items instead; notify redraws at once. */
    public void update(boolean notify, ArrayList<InputSelection> items) {
        // Null becomes an empty list. Without notify, the ListView keeps its old count until
        // notifyDataSetChanged runs, so callers passing false must notify before the list is drawn
        // again.
        this.items = items != null ? items : new ArrayList<InputSelection>();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled CheckedTextViews are reused. Text, checked state and drawable are all set on
        // every call, so nothing carries over from the row's previous item.
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
        row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        row.setPadding(24, 24, 24, 24);
        InputSelection item = items.get(position);
        row.setText(item.getDisplayValue());
        row.setChecked(item.isSelected());
        row.setCheckMarkDrawable(item.isSelected() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return row;
    }
}

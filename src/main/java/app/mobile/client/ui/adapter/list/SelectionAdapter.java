/*
 * Adapts a list of SelectionItem objects to a ListView. Each row is a padded CheckedTextView that
 * shows the item's label, and both its checked state and its check-mark drawable follow the item's
 * selected flag. The list is kept by reference, so edits made to it appear once the adapter's
 * observers are notified.
 */
package app.mobile.client.ui.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dranetro.gsimobilewslib.services.model.SelectionItem;

import java.util.ArrayList;

/** The answers of a list question, each row checked when its answer is selected. */
public class SelectionAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<SelectionItem> items;

    public SelectionAdapter(Context context, ArrayList<SelectionItem> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never dereference null.
        this.items = items != null ? items : new ArrayList<SelectionItem>();
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    /**
     * The position doubles as the id, so ids shift when items are inserted or removed.
     */
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a CheckedTextView. Text, check and drawable are
        // set on every call, so a reused row never keeps the previous item's state.
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
        row.setPadding(24, 24, 24, 24);
        SelectionItem item = items.get(position);
        row.setText(item.getLabel());
        row.setChecked(item.isSelected());
        row.setCheckMarkDrawable(item.isSelected() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return row;
    }
}

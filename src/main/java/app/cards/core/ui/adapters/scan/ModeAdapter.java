/*
 * Shows a mode list in which HeaderItem rows are non-clickable headings and every other ModeItem
 * shows a bold title over its description. setItems swaps the whole list, and getView builds a
 * fresh layout per row without reusing convertView.
 */
package app.cards.core.ui.adapters.scan;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cards.core.logic.model.scan.HeaderItem;
import app.cards.core.logic.model.scan.ModeItem;

import java.util.ArrayList;

/** The terminal's mode rows: a heading, then title and description of each mode. */
public class ModeAdapter extends ArrayAdapter<ModeItem> {

    public ModeAdapter(Context context, ArrayList<ModeItem> items) {
        super(context, 0, new ArrayList<>(items));
    }

    public void setItems(ArrayList<ModeItem> items) {
        clear();
        addAll(items);
    }

    @Override
    public boolean isEnabled(int position) {
        // ListView delivers no item clicks for disabled rows, so headings, which carry mode 0, can
        // never be chosen as a mode.
        return !(getItem(position) instanceof HeaderItem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModeItem item = getItem(position);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setTextSize(item instanceof HeaderItem ? 14 : 18);
        // Headings are 14 sp in normal weight and modes 18 sp in bold, so headings read as labels
        // above the choices; only modes get a description line.
        title.setTypeface(null, item instanceof HeaderItem ? Typeface.NORMAL : Typeface.BOLD);
        row.addView(title);
        if (!(item instanceof HeaderItem)) {
            TextView description = new TextView(getContext());
            description.setText(item.getDescription());
            row.addView(description);
        }
        return row;
    }
}

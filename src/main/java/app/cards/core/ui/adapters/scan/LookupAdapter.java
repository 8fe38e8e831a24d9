/*
 * Lists CardItem rows as single text views; clearItems and addItems empty or extend the adapter's
 * own copy of the list.
 */
package app.cards.core.ui.adapters.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.cards.core.logic.model.scan.CardItem;

import java.util.ArrayList;

/** The cards of the lookup list; cards that may not be scanned are shown greyed. */
public class LookupAdapter extends ArrayAdapter<CardItem> {

    public LookupAdapter(Context context, ArrayList<CardItem> items) {
        // Copies the caller's list, so later changes to that list show only when passed in through
        // addItems.
        super(context, 0, new ArrayList<>(items));
    }

    public void clearItems() {
        clear();
    }

    public void addItems(ArrayList<CardItem> items) {
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardItem item = getItem(position);
        // A new view is made for every row and convertView is never reused.
        TextView row = new TextView(getContext());
        // 12 dp converted to pixels: at density 2.0 the padding is 24 px.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(18);
        row.setText(item.toString());
        row.setAlpha(item.isSelectable() ? 1f : 0.4f);
        return row;
    }
}

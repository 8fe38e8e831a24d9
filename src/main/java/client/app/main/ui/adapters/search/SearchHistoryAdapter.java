/*
 * Fills single-text rows for the search history from SlideMenuItem entries. Saved searches, the
 * SlideMenuSearchItem entries, get their positive job count appended. Every other item, and a null
 * item, shows just its label or nothing. Each row gets the app's text color.
 */
package client.app.main.ui.adapters.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;

import java.util.ArrayList;

import app.ColorIds;
import app.jobapply.util.ViewUtils;

/**
 * The rows of the search history list: a saved search shows its label and, when known, its job
 * count; any other item (the empty-history placeholder) shows its label.
 */
public class SearchHistoryAdapter extends ArrayAdapter<SlideMenuItem> {

    /** style: the look of the rows (0 = the default list row). */
    public SearchHistoryAdapter(Context context, ArrayList<SlideMenuItem> items, int style) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        SlideMenuItem item = getItem(position);
        // A null entry gives an empty row instead of a NullPointerException.
        String text = item != null ? item.getLabel() : "";
        // The count is added only when above zero: "Nurse" with 12 gives "Nurse (12)", and with 0
        // it stays "Nurse".
        if (item instanceof SlideMenuSearchItem && ((SlideMenuSearchItem) item).getCount() > 0) {
            text = text + " (" + ((SlideMenuSearchItem) item).getCount() + ")";
        }
        row.setText(text);
        row.setTextColor(ViewUtils.getColor(getContext(), ColorIds.textColor));
        return row;
    }
}

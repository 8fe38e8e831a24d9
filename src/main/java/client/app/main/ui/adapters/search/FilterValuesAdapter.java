/*
 * Shows FilterOption items in single-text rows of the platform's simple list item, using each
 * option's own text and the app's text color.
 */
package client.app.main.ui.adapters.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dranetro.common.services.core.search.FilterOption;

import java.util.ArrayList;

import app.ColorIds;
import app.jobapply.util.ViewUtils;

/** The rows of a filter values list: each entry's label. */
public class FilterValuesAdapter extends ArrayAdapter<FilterOption> {

    public FilterValuesAdapter(Context context, ArrayList<FilterOption> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and fills it with toString(); the text is then
        // replaced with getText().
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getText());
        // The color is set on every call because recycled rows may come from elsewhere.
        row.setTextColor(ViewUtils.getColor(getContext(), ColorIds.textColor));
        return row;
    }
}

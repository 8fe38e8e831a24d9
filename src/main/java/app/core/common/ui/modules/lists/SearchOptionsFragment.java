package app.core.common.ui.modules.lists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetro.common.services.core.search.SearchSelection;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ColorIds;
import app.StringIds;
import app.core.common.util.session.SessionData;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;

/**
 * The search options ("SearchOptionsFG"): the sort order and the filter values picked so far
 * (one per filter type). Sorting is kept in the session for the next search.
 */
public class SearchOptionsFragment extends BaseFragment {

    private final Map<Integer, SearchSelection> filters = new LinkedHashMap<>();
    private TextView sortView;
    private LinearLayout filterList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), null, "SearchOptionsFG");
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        int pad = ViewUtils.dpToPx(12, getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, top + pad, pad, pad);

        TextView title = new TextView(getActivity());
        title.setText(StringResolver.getString(getActivity(), StringIds.searchOptionsTitle));
        title.setTextSize(20);
        column.addView(title);

        sortView = new TextView(getActivity());
        column.addView(sortView);
        filterList = new LinearLayout(getActivity());
        filterList.setOrientation(LinearLayout.VERTICAL);
        column.addView(filterList);

        root.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showState();
        return root;
    }

    /** A sort picked in the sort dialog (which) becomes the session's sort order (data). */
    public void applySortSelection(int which, int data) {
        SessionData.getInstance().setSortOrder(data);
        showState();
    }

    /** The dialog-event name for {@link #applySortSelection}. */
    public void onDialogEvent(int requestCode, int which) {
        applySortSelection(requestCode, which);
    }

    /** A picked filter value replaces the earlier one of the same filter type. */
    public void applyFilter(SearchSelection filter) {
        if (filter == null) {
            return;
        }
        filters.put(filter.getBundleType(), filter);
        showState();
    }

    private void showState() {
        if (sortView == null || getActivity() == null) {
            return;
        }
        sortView.setText(StringResolver.getString(getActivity(), StringIds.sortLabel) + ": " + SessionData.getInstance().getSortOrder());
        filterList.removeAllViews();
        for (SearchSelection s : filters.values()) {
            TextView row = new TextView(getActivity());
            row.setText(s.getText() != null ? s.getText() : s.getCode());
            filterList.addView(row);
        }
    }
}

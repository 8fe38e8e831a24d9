package app.core.common.ui.modules.lists;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.util.ArrayList;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import client.app.main.ui.fragments.HostActivity;

/**
 * The job results as a list ("SearchResultListFG"). The list sits in ViewIds.results_container,
 * whose height the host reads to place the jobs notice. A tap opens the job's details
 * (requestJobHeaderData 39).
 */
public class SearchResultListFragment extends BaseFragment {

    private HostActivity host;
    private LinearLayout list;
    private ArrayList<VosJobSearchHeader> results = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), null, "SearchResultListFG");
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setId(ViewIds.results_container);
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = top;
        root.addView(scroll, params);
        showResults();
        return root;
    }

    /** Shows these jobs in place of the earlier ones. */
    public void setResults(ArrayList<VosJobSearchHeader> headers) {
        results = headers != null ? new ArrayList<>(headers) : new ArrayList<VosJobSearchHeader>();
        showResults();
    }

    private void showResults() {
        if (list == null || getActivity() == null) {
            return;
        }
        list.removeAllViews();
        int pad = ViewUtils.dpToPx(12, getResources().getDisplayMetrics().density);
        if (results.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText(StringResolver.getString(getActivity(), StringIds.noResultsLabel));
            empty.setPadding(pad, pad, pad, pad);
            list.addView(empty);
            return;
        }
        for (final VosJobSearchHeader job : results) {
            TextView row = new TextView(getActivity());
            row.setText(job.getJobTitle());
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null) {
                        host.requestJobHeaderData(39, job);
                    }
                }
            });
            list.addView(row);
        }
    }
}

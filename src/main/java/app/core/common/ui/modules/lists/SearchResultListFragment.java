/*
 * Shows the session's job search results as tappable title rows under a bar holding a
 * search-options button and a sort button. onCreateView builds the bar and the scrolling list,
 * then takeResults copies the unsuppressed headers out of SessionData. setResults sorts that copy
 * by the session's sort order, and showResults redraws the rows through the static showJobRows,
 * which JobPinDetailFragment also uses. Module events 8 and 11 rerun that same path. Event 7
 * instead matches a map pin's coordinate key against the results already held.
 */
package app.core.common.ui.modules.lists;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.common.util.session.SessionData;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import app.session.SessionBase;
import client.app.main.ui.fragments.HostActivity;

/**
 * The job results as a list ("SearchResultListFG"). The list sits in ViewIds.results_container,
 * whose height the host reads to place the jobs notice. A tap opens the job's details
 * (requestJobHeaderData 39). New results (event 8), a new sort order (event 11) and a map pin
 * with one job (event 7) come as module events; above the list are the search options and the
 * sort choice (47).
 */
public class SearchResultListFragment extends BaseFragment implements SessionBase.ModuleEvents {

    /**
     * Set in onAttach only when the context is a HostActivity, otherwise null. Every navigation
     * call checks it, so taps and events do nothing under another activity.
     */
    private HostActivity host;
    /**
     * Null until onCreateView runs. Results that arrive before then are kept in results and drawn
     * by the takeResults call at the end of onCreateView.
     */
    private LinearLayout list;
    /**
     * The filtered, sorted copy on screen. It starts empty, so an event 7 that arrives before any
     * results loops zero times.
     */
    private ArrayList<VosJobSearchHeader> results = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), null, "SearchResultListFG");
        // With no arguments the bar sits at the top. Otherwise header_height becomes its top
        // margin in pixels, below the host's header.
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        LinearLayout bar = new LinearLayout(getActivity());
        // The scroll view is placed BELOW this id, so without it the list would cover the buttons.
        bar.setId(ViewIds.resultsLayout);
        Button options = new Button(getActivity());
        options.setText(StringResolver.getString(getActivity(), StringIds.searchOptionsTitle));
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.navigateToModule(null, 2);
                }
            }
        });
        options.setId(ViewIds.optionsButton);
        bar.addView(options);
        Button sort = new Button(getActivity());
        sort.setText(StringResolver.getString(getActivity(), StringIds.sortLabel));
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSort();
            }
        });
        sort.setId(ViewIds.sortButton);
        bar.addView(sort);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = top;
        root.addView(bar, barParams);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setId(ViewIds.results_container);
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchoring below the bar makes the MATCH_PARENT height fill only the space left under it.
        params.addRule(RelativeLayout.BELOW, ViewIds.resultsLayout);
        root.addView(scroll, params);
        // Draws whatever the session already holds, since showResults skips any results that came
        // before the list existed.
        takeResults();
        return root;
    }

    @Override
    public void onModuleEvent(int code, String data, boolean flag) {
        // 8: the session has new results; 11: a new sort order
        if (code == 8 || code == 11) {
            // Rereading the session picks up both new headers and a new order, because setResults
            // reads the sort order from SessionData on every pass.
            takeResults();
        }
        // 7: a map pin with one job, data its "lat,lng" key; the job opens as its row does
        for (int i = 0; code == 7 && host != null && i < results.size(); i++) {
            // The key must equal the two values joined exactly: a header with latitude 40.5 and
            // longitude -3.25 matches only "40.5,-3.25". A null data becomes the text "null" and
            // matches nothing.
            if (String.valueOf(data).equals(results.get(i).getLatitude() + "," + results.get(i).getLongitude())) {
                host.requestJobHeaderData(39, results.get(i));
                return;
            }
        }
    }

    /** The sort choices; the pick goes to the host as dialog event 47. */
    private void chooseSort() {
        // The dialog reports the position of the tapped item as which, 0 to 2, in the order of
        // these strings.
        String[] choices = {StringResolver.getString(getActivity(), StringIds.sortOption0),
                StringResolver.getString(getActivity(), StringIds.sortOption1),
                StringResolver.getString(getActivity(), StringIds.sortOption2)};
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(StringResolver.getString(getActivity(), StringIds.sortLabel))
                .setItems(choices, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (host != null) {
                            // The host applies the pick. This list redraws only on a later module
                            // event 8 or 11.
                            host.onDialogEventResult(47, which);
                        }
                    }
                }).show();
    }

    /**
     * Null and suppressed headers are dropped. With no response or no headers the list stays
     * empty, and the no-results label is shown.
     */
    private void takeResults() {
        ArrayList<VosJobSearchHeader> headers = new ArrayList<>();
        if (SessionData.getInstance().getSearchResponse() != null && SessionData.getInstance().getSearchResponse().getHeaders() != null) {
            for (VosJobSearchHeader h : SessionData.getInstance().getSearchResponse().getHeaders()) {
                if (h != null && !h.isSuppressed()) {
                    headers.add(h);
                }
            }
        }
        setResults(headers);
    }

    /** Shows these jobs in place of the earlier ones. */
    public void setResults(ArrayList<VosJobSearchHeader> headers) {
        // Copying means the in-place sort never reorders the caller's list. Null becomes an empty
        // list.
        results = headers != null ? new ArrayList<>(headers) : new ArrayList<VosJobSearchHeader>();
        sort(results, SessionData.getInstance().getSortOrder());
        showResults();
    }

    /** Sort order 1: by job title; 2: most positions first; otherwise as the server sent them. */
    static void sort(ArrayList<VosJobSearchHeader> jobs, int order) {
        if (order == 1) {
            Collections.sort(jobs, new Comparator<VosJobSearchHeader>() {
                @Override
                public int compare(VosJobSearchHeader a, VosJobSearchHeader b) {
                    return String.valueOf(a.getJobTitle()).compareToIgnoreCase(String.valueOf(b.getJobTitle()));
                }
            });
        } else if (order == 2) {
            Collections.sort(jobs, new Comparator<VosJobSearchHeader>() {
                @Override
                public int compare(VosJobSearchHeader a, VosJobSearchHeader b) {
                    // For a with 5 positions and b with 3, 3 - 5 = -2, so a comes first.
                    return b.getPositions() - a.getPositions();
                }
            });
        }
    }

    private void showResults() {
        // This guard avoids drawing before the view exists or after the fragment has left its
        // activity.
        if (list == null || getActivity() == null) {
            return;
        }
        // A non-zero label makes an empty search show that message instead of a blank list.
        showJobRows(getActivity(), list, results, StringIds.noResultsLabel, host);
    }

    /**
     * Lists the jobs by title, a tap opening the job's details (39). An empty list shows the
     * emptyLabel string, or nothing when it is 0; null jobs are passed over.
     */
    public static void showJobRows(Context context, LinearLayout list, ArrayList<VosJobSearchHeader> jobs,
                                   int emptyLabel, final HostActivity host) {
        // Clearing first makes every call replace the rows rather than append to them.
        list.removeAllViews();
        // Converts 12 dp with the screen density, so density 2.0 gives 24 px.
        int pad = ViewUtils.dpToPx(12, context.getResources().getDisplayMetrics().density);
        // JobPinDetailFragment passes 0. Its empty list falls through to the loop and leaves the
        // panel blank.
        if (jobs.isEmpty() && emptyLabel != 0) {
            TextView empty = new TextView(context);
            empty.setText(StringResolver.getString(context, emptyLabel));
            empty.setPadding(pad, pad, pad, pad);
            list.addView(empty);
            return;
        }
        for (final VosJobSearchHeader job : jobs) {
            // A list holding only nulls is not empty, so it shows neither rows nor the empty
            // label.
            if (job == null) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(job.getJobTitle());
            row.setPadding(pad, pad, pad, pad);
            // The listener captures its own final job, so each row opens the header it shows.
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

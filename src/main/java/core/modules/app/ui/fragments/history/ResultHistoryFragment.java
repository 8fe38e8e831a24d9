/*
 * Shows a scrolling list of job headers below a back button inside the host activity. Jobs come
 * from a SystemServicesItem passed in the arguments, from device storage for a signed-out user's
 * saved or recently viewed jobs, or from later addResults calls. updateHistory removes deleted
 * jobs. Every change ends in showJobs, which redraws the whole list through
 * SearchResultListFragment.showJobRows into the column built in onCreateView. The jobs list is the
 * state these paths share, and it outlives a rebuilt view, which is why onCreateView fills it only
 * when it is empty.
 */
package core.modules.app.ui.fragments.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.util.ArrayList;
import java.util.Iterator;

import com.dranetro.common.services.core.search.SystemServicesItem;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import app.core.common.ui.modules.lists.SearchResultListFragment;
import app.filebrowser.BaseFragment;
import app.filter.data.ConfigLoader;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import client.app.main.ui.fragments.HostActivity;

/**
 * A list of jobs: saved jobs, recently viewed jobs or service results ("ResultHistoryFG").
 * A tap opens the job's details (requestJobHeaderData 39).
 */
public class ResultHistoryFragment extends BaseFragment {

    /** Update action: the job was deleted. */
    public static final int ACTION_DELETED = 9;

    /**
     * Set in onAttach only when the activity is a HostActivity. When it is null, the back button
     * does nothing and showJobRows receives a null host.
     */
    private HostActivity host;
    private LinearLayout list;
    /**
     * Belongs to the fragment, not the view, so a rebuilt view redraws the same jobs instead of
     * loading them again.
     */
    private final ArrayList<VosJobSearchHeader> jobs = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), null, "ResultHistoryFG");
        // The "header_height" argument pads the top of the scroll view, so the list starts below a
        // header of that height; it is 0 when absent.
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setPadding(0, top, 0, 0);
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        // the back button closes the list, as the other module screens' do
        column.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.getString(getActivity(), StringIds.back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (host != null) {
                    host.navigateTo("ResultHistoryFG");
                }
            }
        }), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutFactory.getHeaderHeight(getActivity(), ViewIds.header)));
        column.addView(list);
        scroll.addView(column);
        root.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        // When the arguments carry a SystemServicesItem, its records fill the list, and the local
        // load below is then skipped because jobs is no longer empty.
        if (jobs.isEmpty() && args != null && args.getSerializable("system_results_history") instanceof SystemServicesItem) {
            jobs.addAll(((SystemServicesItem) args.getSerializable("system_results_history")).getRecords());
        }
        // "services_config" is 0 when absent, and 0 never triggers a local load.
        int which = args != null ? args.getInt("services_config", 0) : 0;
        // a guest's saved (5) and recently viewed (7) jobs are kept on the device
        if (jobs.isEmpty() && (which == 5 || which == 7) && !StringResolver.Prefs.isLoggedIn(getActivity())) {
            loadLocal(which);
        }
        showJobs();
        return root;
    }

    private void loadLocal(final int which) {
        // The worker reads with the application context, taken here while getActivity is still
        // non-null.
        final android.content.Context ctx = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VosJobSearchHeader> local = ConfigLoader.loadJobHeaders(ctx, which);
                // If the fragment lost its activity during the read, the loaded jobs are dropped.
                if (getActivity() == null) {
                    return;
                }
                // Marking and adding happen on the UI thread, where onCreateView and the views
                // also change jobs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (VosJobSearchHeader job : local) {
                            // Only the saved list (5) marks jobs as favourites, and local jobs are
                            // never marked as system resources.
                            job.setAsFavorite(which == 5);
                            job.setAsSystemResource(false);
                        }
                        addResults(local);
                    }
                });
            }
        }).start();
    }

    /** Appends jobs to the list. */
    public void addResults(ArrayList<VosJobSearchHeader> results) {
        // A null batch adds nothing, but the list is still redrawn.
        if (results != null) {
            jobs.addAll(results);
        }
        showJobs();
    }

    /** Applies a change to one job of the list: ACTION_DELETED removes it. */
    public void updateHistory(int action, String jobId) {
        // Only ACTION_DELETED with an id changes anything; other actions return without a redraw.
        if (action != ACTION_DELETED || jobId == null) {
            return;
        }
        Iterator<VosJobSearchHeader> it = jobs.iterator();
        while (it.hasNext()) {
            VosJobSearchHeader job = it.next();
            // Ids are compared trimmed, so " 42" matches "42". Every matching entry is removed,
            // not just the first, and entries that are null or have a null id are kept.
            if (job != null && job.getId() != null && job.getId().trim().equals(jobId.trim())) {
                it.remove();
            }
        }
        showJobs();
    }

    /** The chains' name for {@link #updateHistory}. */
    public void updateJob(int action, String jobId) {
        updateHistory(action, jobId);
    }

    private void showJobs() {
        // Before onCreateView or after detaching there is no list or activity. The jobs stay
        // stored and are drawn at the next showJobs.
        if (list == null || getActivity() == null) {
            return;
        }
        SearchResultListFragment.showJobRows(getActivity(), list, jobs, StringIds.noResultsLabel, host);
    }
}

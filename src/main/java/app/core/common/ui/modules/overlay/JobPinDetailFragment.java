/*
 * Shows the jobs of one map pin in a scrolling panel over the bottom half of the screen, using the
 * row builder of the results list. The pin comes from the arguments on first creation, or from
 * showPin at any time. showJobs redraws from the pin field after either one and does nothing until
 * the view exists.
 */
package app.core.common.ui.modules.overlay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dranetro.common.services.geography.model.MapJobPin;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import app.ColorIds;
import app.core.common.ui.modules.lists.SearchResultListFragment;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import client.app.main.ui.fragments.HostActivity;

/**
 * The jobs of one map pin, over the lower half of the map ("JobPinDetailFG"). Opened with the
 * pin in argument "MapJobPin"; showPin replaces it. A tap opens the job's details
 * (requestJobHeaderData 39).
 */
public class JobPinDetailFragment extends BaseFragment {

    private HostActivity host;
    private LinearLayout list;
    /**
     * Kept across view rebuilds. The argument is read only while no pin is set, so a pin given
     * through showPin wins over the original argument.
     */
    private MapJobPin pin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = LayoutFactory.createRootLayout(getActivity(), 0, null, "JobPinDetailFG");
        if (pin == null && getArguments() != null && getArguments().getSerializable("MapJobPin") instanceof MapJobPin) {
            pin = (MapJobPin) getArguments().getSerializable("MapJobPin");
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.moduleBackground));
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // Half the display's pixel height, for example 960 px on a 1920 px screen, aligned to the
        // bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(scroll, params);
        showJobs();
        return root;
    }

    /**
     * Safe to call before the view exists: the pin is stored and drawn once onCreateView runs.
     */
    public void showPin(MapJobPin pin) {
        this.pin = pin;
        showJobs();
    }

    private void showJobs() {
        if (list == null || getActivity() == null) {
            return;
        }
        // Clearing comes before the pin check, so switching to a pin with no jobs removes the old
        // rows.
        list.removeAllViews();
        if (pin == null || pin.getJobs() == null) {
            return;
        }
        // Passing 0 as the label makes an empty job list stay blank instead of showing a message.
        SearchResultListFragment.showJobRows(getActivity(), list, pin.getJobs(), 0, host);
    }
}

/*
 * Builds a screen with a header, a back button and a list of the user's applications. Loading goes
 * through the hosting MobileAppActivity: refresh asks it to load, and showData takes the result,
 * keeps it for taps and fills the list. A tapped row passes the id at the same position to the
 * activity, so the ids and applications of the AppData are read as parallel lists. Every call to
 * the activity first checks that the host is a MobileAppActivity.
 */
package core.app.common.screens.apply.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ui.activities.MobileAppActivity;
import com.dranetro.gsimobilewslib.services.model.AppData;

import java.util.ArrayList;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;

/**
 * The user's applications (screen 24 of MobileAppActivity), loaded through the activity's app
 * data chain; a tap asks the activity for that application's details.
 */
public class AppListFragment extends BaseFragment implements View.OnClickListener {

    private ListView list;
    /**
     * Holds the last value passed to showData; it is null until then, and taps do nothing while it
     * is null.
     */
    private AppData data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, or without that key, the header height is 0.
        int viewHeight = getArguments() != null ? getArguments().getInt("VIEW_HEIGHT", 0) : 0;
        RelativeLayout header = LayoutFactory.createHeaderLayout(getActivity(), ViewIds.headerLayout, ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), viewHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        header.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.getString(getActivity(), StringIds.back), this));
        header.addView(LayoutFactory.createHeaderText(getActivity(), ViewIds.headerText, ViewUtils.getHeaderColor(getActivity()), StringResolver.getString(getActivity(), StringIds.applicationsTitle), 0));

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The divider with this id is added to the same root below, and the BELOW rule needs it
        // there to place the list under the header.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        list = new ListView(getActivity());
        list.setLayoutParams(listParams);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check stops a tap on a row that has no matching id from reaching the
                // activity.
                if (data != null && position < data.getIds().size() && getActivity() instanceof MobileAppActivity) {
                    ((MobileAppActivity) getActivity()).requestAppDetails(data.getIds().get(position));
                }
            }
        });

        RelativeLayout root = LayoutFactory.createBaseLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), this, "AppListFG");
        root.addView(header);
        root.addView(LayoutFactory.createDivider(getActivity(), ViewIds.headerDivider, ViewIds.headerLayout));
        root.addView(list);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the list already exists if showData is called during the
        // load.
        refresh();
    }

    /** Loads the applications again (after one was sent). */
    public void refresh() {
        if (getActivity() instanceof MobileAppActivity) {
            ((MobileAppActivity) getActivity()).loadAppData("", "");
        }
    }

    /** Shows the loaded applications. */
    public void showData(AppData appData) {
        data = appData;
        // If the view is not built yet, the data is kept but no adapter is set; a null appData
        // shows an empty list.
        if (list != null && getActivity() != null) {
            list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                    appData != null ? appData.getApplications() : new ArrayList<String>()));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button closes the screen, and the activity removes it by this class name.
        if (v != null && v.getId() == ViewIds.backButton && getActivity() instanceof MobileAppActivity) {
            ((MobileAppActivity) getActivity()).closeFragment(AppListFragment.class.getName());
        }
    }
}

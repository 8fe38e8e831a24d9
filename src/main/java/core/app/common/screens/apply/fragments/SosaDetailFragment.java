/*
 * Shows the summary of the profile detail held by ProfileDataManager with two buttons, and hands
 * both actions and the back button to the hosting MobileAppActivity. The summary is read once when
 * the view is built, so later changes to the detail show only after the view is built again.
 * Sending and the PDF view happen in the activity; this screen keeps no state beyond its two
 * buttons.
 */
package core.app.common.screens.apply.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.MobileAppActivity;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import app.profile.data.ProfileDataManager;
import common.model.profile.Detail;

/**
 * The profile-based application (screen 20 of MobileAppActivity): the profile detail that
 * ProfileDataManager holds, with Send and View as PDF.
 */
public class SosaDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so that onClick can tell the buttons apart by reference, since they get no view ids.
     */
    private Button send;
    private Button pdf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, or without that key, the header height is 0.
        int viewHeight = getArguments() != null ? getArguments().getInt("VIEW_HEIGHT", 0) : 0;
        RelativeLayout header = LayoutFactory.createHeaderLayout(getActivity(), ViewIds.headerLayout, ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), viewHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        header.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.getString(getActivity(), StringIds.back), this));
        header.addView(LayoutFactory.createHeaderText(getActivity(), ViewIds.headerText, ViewUtils.getHeaderColor(getActivity()), StringResolver.getString(getActivity(), StringIds.profileApplicationTitle), 0));

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // Uses RelativeLayout params because the content goes into the RelativeLayout root, under
        // the header divider that is added there.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        content.setLayoutParams(params);
        TextView summary = new TextView(getActivity());
        // A missing holder or detail leaves the summary empty instead of failing.
        Detail detail = ProfileDataManager.getInstance().getDetailHolder() != null ? ProfileDataManager.getInstance().getDetailHolder().getDetail() : null;
        summary.setText(detail != null ? detail.getSummary() : "");
        content.addView(summary);
        send = new Button(getActivity());
        send.setText(StringResolver.getString(getActivity(), StringIds.sendApplicationLabel));
        send.setOnClickListener(this);
        content.addView(send);
        pdf = new Button(getActivity());
        pdf.setText(StringResolver.getString(getActivity(), StringIds.viewPdfLabel));
        pdf.setOnClickListener(this);
        content.addView(pdf);

        RelativeLayout root = LayoutFactory.createBaseLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), this, "SosaDetailFG");
        root.addView(header);
        root.addView(LayoutFactory.createDivider(getActivity(), ViewIds.headerDivider, ViewIds.headerLayout));
        root.addView(content);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Without a MobileAppActivity host there is nothing to hand the click to, so the click is
        // dropped.
        if (v == null || !(getActivity() instanceof MobileAppActivity)) {
            return;
        }
        MobileAppActivity activity = (MobileAppActivity) getActivity();
        // The buttons are matched by reference first; only the back button is matched by id.
        if (v == send) {
            activity.sendProfileApplication();
        } else if (v == pdf) {
            activity.viewSosaPdf();
        } else if (v.getId() == ViewIds.backButton) {
            // Removes this screen through the activity by class name.
            activity.closeFragment(SosaDetailFragment.class.getName());
        }
    }
}

/*
 * Shows one line counting the jobs and positions of the last search, pinned to the bottom of a
 * full-size root. Tapping the line hides the whole root.
 */
package app.core.common.ui.modules.overlay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;

/**
 * The jobs notice (module 16, "JobsNoticeFG"): how many jobs and positions the last search
 * found (arguments jobsCount and positions), at disclaimerHeight below the header when given.
 * A tap closes it.
 */
public class JobsNoticeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RelativeLayout root = LayoutFactory.createRootLayout(getActivity(), 0, null, "JobsNoticeFG");
        // A root that is not clickable does not consume taps, so only the notice line reacts.
        root.setClickable(false);
        // An empty bundle stands in for missing arguments, so both counts default to 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int jobs = args.getInt("jobsCount", 0);
        TextView notice = new TextView(getActivity());
        notice.setId(ViewIds.jobsNotice);
        // jobsCount 1 and positions 3 fill the format with 1, the singular word and 3. jobsCount 0
        // or 2 takes the plural word.
        notice.setText(getString(StringIds.jobsNoticeFormat, jobs,
                StringResolver.getString(getActivity(), jobs == 1 ? StringIds.job_singular : StringIds.job_plural),
                args.getInt("positions", 0)));
        notice.setGravity(Gravity.CENTER);
        notice.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.moduleBackground));
        int pad = ViewUtils.dpToPx(8, getResources().getDisplayMetrics().density);
        notice.setPadding(pad, pad, pad, pad);
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE hides the root and the notice together without removing the fragment. They
                // stay hidden until the view is built again.
                root.setVisibility(View.GONE);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(notice, params);
        return root;
    }
}

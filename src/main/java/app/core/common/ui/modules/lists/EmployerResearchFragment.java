/*
 * Shows an employer from the "research_target" argument: its name, address, website and HTML
 * description, followed by a tappable list of its jobs. The fragment is itself the click listener
 * for the root layout, the Back button and each job row. onClick tells them apart by the Back
 * button id or a VosJobSearchHeader tag. Back asks the host to navigate for this module with -1; a
 * job tap sends request 40 with that job. Without an EmployerInfoResponse argument, only the Back
 * button is shown.
 */
package app.core.common.ui.modules.lists;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import client.app.main.ui.fragments.HostActivity;

/**
 * Employer research ("EmployerResearchFG", module 20): the employer of a job from the
 * "research_target" argument (an EmployerInfoResponse), and its open jobs. A tap on a job asks
 * for its details in the employer view (requestJobHeaderData 40), which open inside this module.
 */
public class EmployerResearchFragment extends BaseFragment implements View.OnClickListener {

    private HostActivity host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Anything other than an EmployerInfoResponse under the key, or no arguments at all, gives
        // null, and only the Back button shows.
        EmployerInfoResponse research = args != null && args.getSerializable("research_target") instanceof EmployerInfoResponse
                ? (EmployerInfoResponse) args.getSerializable("research_target") : null;
        // Taps on the root also reach onClick; they do nothing because the root has neither the
        // Back id nor a job tag.
        ViewGroup root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), this, "EmployerResearchFG");
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.getString(getActivity(), StringIds.back), this),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutFactory.getHeaderHeight(getActivity(), ViewIds.header)));
        EmployerInfoResponse.EmployerInfo info = research != null ? research.getEmployerInfo() : null;
        if (info != null) {
            addText(list, info.getCompany(), 20);
            addText(list, info.getAddress(), 14);
            if (info.getWebsite() != null) {
                // The label string is used as a format pattern, with the website as its argument.
                addText(list, String.format(StringResolver.getString(getActivity(), StringIds.websiteLabel), info.getWebsite()), 14);
            }
            if (info.getDescription() != null) {
                // The description is rendered as HTML, so markup from the response shows as styled
                // text.
                addText(list, Html.fromHtml(info.getDescription()), 14);
            }
        }
        if (research != null && !research.getJobs().isEmpty()) {
            addText(list, StringResolver.getString(getActivity(), StringIds.employerJobsLabel), 16);
            for (VosJobSearchHeader job : research.getJobs()) {
                if (job == null) {
                    continue;
                }
                // Null entries in the job list are skipped above, so every row built here carries
                // a job.
                TextView row = addText(list, job.getJobTitle(), 16);
                // The tag is the only way onClick finds the job behind a tapped row.
                row.setTag(job);
                row.setTextColor(ViewUtils.getDefaultStyle(getActivity()));
                row.setOnClickListener(this);
            }
        }
        // The header height from the arguments becomes top padding, as in the other list modules.
        int top = args != null ? args.getInt("header_height", 0) : 0;
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setPadding(0, top, 0, 0);
        scroll.addView(list);
        root.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private TextView addText(LinearLayout list, CharSequence text, int sp) {
        TextView tv = new TextView(getActivity());
        // Null fields, such as a missing company or address, still add an empty row, so the layout
        // keeps its order.
        tv.setText(text != null ? text : "");
        tv.setTextSize(sp);
        int pad = ViewUtils.getPadding(getActivity());
        // The horizontal padding is twice the vertical padding.
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        list.addView(tv);
        return tv;
    }

    @Override
    public void onClick(View view) {
        // Taps before attach, or from a context that is not a HostActivity, are ignored.
        if (host == null || view == null) {
            return;
        }
        if (view.getId() == ViewIds.backButton) {
            host.navigateToModule("EmployerResearchFG", -1);
        } else if (view.getTag() instanceof VosJobSearchHeader) {
            host.requestJobHeaderData(40, (VosJobSearchHeader) view.getTag());
        }
    }
}

/*
 * Shows a screen that lists the ways to apply for a job and passes the chosen way back to the
 * hosting activity. onAttach stores the activity as the ApplyView callback. onCreateView builds a
 * header, a divider and a list with an empty adapter. onActivityCreated then fills the list from
 * the application detail that the callback returns. Tapping a row that is an ApplyOptions not yet
 * applied calls selectMethod and then continueWithMethod. The close button pops this fragment from
 * the host and re-enables submit on the callback.
 */
package app.apply.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.job.apply.ApplyView;
import app.job.apply.items.ApplyOptions;
import app.job.apply.items.PlainItem;
import app.job.apply.items.TextHolder;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.jobs.apply.ui.adapter.ApplyItemAdapter;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;

import com.dranetro.gsimobilewslib.mobile_apply.model.AllowedApplyOptions;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

import java.util.ArrayList;

public class ApplyOptionsFragment extends HostFragment implements View.OnClickListener {
    private ApplyView callback = null;

    /**
     * Builds the rows in server order. If the US citizen message is present, it becomes a
     * PlainItem as the first row. Then each usable option becomes one ApplyOptions row. Without a
     * callback, a newly constructed response is read instead.
     */
    private ArrayList<TextHolder> buildApplyMethods() {
        VosJobApplicationDetailResponse applicationDetail;
        if (callback != null) {
            applicationDetail = callback.getApplicationDetail();
        } else {
            applicationDetail = new VosJobApplicationDetailResponse();
        }
        ArrayList<TextHolder> applyMethods = new ArrayList<>();
        // This hiring requirements check only writes a log line and adds no row to the list.
        if (applicationDetail != null && applicationDetail.getRequirements() != null && applicationDetail.getRequirements().getHiringRequirements() != null && !"".equals(applicationDetail.getRequirements().getHiringRequirements().trim())) {
            AppLogger.getInstance().log("MAOFG", "getApplyMethods --- Requirements are not null");
        }
        // A null message, or one that is only whitespace, adds no row. Any other message is added
        // as it is, without trimming.
        if (applicationDetail == null || applicationDetail.getUSCitizenMessage() == null || "".equals(applicationDetail.getUSCitizenMessage().trim())) {
            AppLogger.getInstance().log("MAOFG", "getApplyMethods --- no message");
        } else {
            AppLogger.getInstance().log("MAOFG", "getApplyMethods --- getUSCitizenMessage is NOT null");
            applyMethods.add(new PlainItem(applicationDetail.getUSCitizenMessage()));
        }
        if (applicationDetail != null && applicationDetail.getApplyOptions() != null && applicationDetail.getApplyOptions().size() > 0) {
            AppLogger.getInstance().log("MAOFG", "getApplyMethods --- apply options are not null");
            for (AllowedApplyOptions allowedApplyOptions : applicationDetail.getApplyOptions()) {
                // An option is skipped when it is null, when its description is null or exactly
                // "", or when its id is negative. For example, an id of -1 is dropped. A
                // description of " " passes, because it is not trimmed here.
                if (allowedApplyOptions != null && allowedApplyOptions.getMethodDescription() != null && !"".equals(allowedApplyOptions.getMethodDescription()) && allowedApplyOptions.getId() >= 0) {
                    AppLogger.getInstance().log("MAOFG", "getApplyMethods --- method description is not null or blank");
                    ApplyOptions applyOptions = new ApplyOptions();
                    if (allowedApplyOptions.getAlreadyApplied()) {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- already applied");
                        // Applied is set only when the option is already applied. Otherwise it
                        // keeps the ApplyOptions default. The click handler ignores an applied
                        // row.
                        applyOptions.setApplied(allowedApplyOptions.getAlreadyApplied());
                    } else {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- has not applied");
                    }
                    // The applied date becomes the row's label and the disclaimer becomes its
                    // note. Each is set only when it is non-null.
                    if (allowedApplyOptions.getAppliedDate() != null) {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- applied date: " + allowedApplyOptions.getAppliedDate());
                        applyOptions.setLabel(allowedApplyOptions.getAppliedDate());
                    }
                    if (allowedApplyOptions.getDisclaimerMessage() != null) {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- disclaimer: " + allowedApplyOptions.getDisclaimerMessage());
                        applyOptions.setNote(allowedApplyOptions.getDisclaimerMessage());
                    }
                    if (allowedApplyOptions.getMethodDescription() != null) {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- description: " + allowedApplyOptions.getMethodDescription());
                        applyOptions.setText(allowedApplyOptions.getMethodDescription());
                    } else {
                        applyOptions.setText("");
                    }
                    // A long description that is null or empty is stored as "", so the row never
                    // holds a null description.
                    if (allowedApplyOptions.getLongDescription() == null || allowedApplyOptions.getLongDescription().equalsIgnoreCase("")) {
                        applyOptions.setDescription("");
                    } else {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- long description: " + allowedApplyOptions.getLongDescription());
                        applyOptions.setDescription(allowedApplyOptions.getLongDescription());
                    }
                    int id = allowedApplyOptions.getId();
                    int methodId;
                    // Known method ids are kept as they are; any other id becomes 0
                    if (!(id == 13 || id == 14)) {
                        // Worked cases: id 14 stays 14, id 5 stays 5, and ids 0, 10 or 12 all
                        // become 0.
                        switch (id) {
                            case 1:
                                methodId = 1;
                                break;
                            case 2:
                                methodId = 2;
                                break;
                            case 3:
                                methodId = 3;
                                break;
                            case 4:
                                methodId = 4;
                                break;
                            case 5:
                                methodId = 5;
                                break;
                            case 6:
                                methodId = 6;
                                break;
                            case 7:
                                methodId = 7;
                                break;
                            case 8:
                                methodId = 8;
                                break;
                            case 9:
                                methodId = 9;
                                break;
                            default:
                                methodId = 0;
                                break;
                        }
                    } else {
                        methodId = id;
                    }
                    // The mapped method id is stored. The click handler passes it to
                    // selectMethod and getTypeName.
                    applyOptions.setMethodId(methodId);
                    AppLogger.getInstance().log("MAOFG", "getApplyMethods --- method:" + applyOptions.toString());
                    applyMethods.add(applyOptions);
                }
            }
        }
        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- list is not null and has a size of " + applyMethods.size());
        return applyMethods;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The rows are built before the list is looked up. If the view or the list cannot be
        // found, nothing is shown. A list whose adapter is missing or of another type gets a new
        // ApplyItemAdapter. Otherwise the existing adapter is cleared, given the new rows and
        // redrawn.
        ArrayList<TextHolder> applyMethods = buildApplyMethods();
        if (getView() != null && getView().findViewById(ViewIds.applyOptionsList) != null) {
            ListView listView = (ListView) getView().findViewById(ViewIds.applyOptionsList);
            if (listView.getAdapter() == null || !(listView.getAdapter() instanceof ApplyItemAdapter)) {
                listView.setAdapter(new ApplyItemAdapter(getActivity(), applyMethods));
                return;
            }
            ApplyItemAdapter applyItemAdapter = (ApplyItemAdapter) listView.getAdapter();
            applyItemAdapter.clearItems();
            applyItemAdapter.getItems().addAll(applyMethods);
            applyItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the activity does not implement ApplyView. This
        // field must be set before onActivityCreated reads it.
        this.callback = (ApplyView) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The header height comes from the VIEW_HEIGHT argument. With no arguments, or with the
        // key missing, 0 is used.
        int viewHeight = getArguments() != null ? getArguments().getInt("VIEW_HEIGHT") : 0;
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setId(ViewIds.headerTitle);
        textView.setLayoutParams(titleParams);
        textView.setText(StringResolver.getString(getActivity(), StringIds.applyOptionsTitle));
        textView.setTextColor(ViewUtils.getTextColor(getActivity()));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        RelativeLayout header = LayoutFactory.createHeader(getActivity(), ViewIds.header, ViewUtils.getColor(getActivity(), ColorIds.background), viewHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
        header.addView(textView);
        // The close button uses this fragment as its listener, and onClick then closes the screen
        // by the view's id.
        header.addView(LayoutFactory.createButton(getActivity(), StringResolver.getString(getActivity(), StringIds.closeLabel), this));
        // The list is anchored under the view with id ViewIds.divider, which is added to root further
        // down.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listParams.addRule(RelativeLayout.BELOW, ViewIds.divider);
        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.applyOptionsList);
        // The list starts with an empty adapter and is filled in onActivityCreated.
        listView.setAdapter(new ApplyItemAdapter(getActivity(), new ArrayList()));
        listView.setLayoutParams(listParams);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Only ApplyOptions rows held by an ApplyItemAdapter react to a tap. PlainItem
                // rows, such as the citizen message, do nothing when tapped.
                if (adapterView.getAdapter().getItem(position) != null && (adapterView.getAdapter() instanceof ApplyItemAdapter) && (adapterView.getAdapter().getItem(position) instanceof ApplyOptions)) {
                    ApplyOptions applyOptions = (ApplyOptions) adapterView.getAdapter().getItem(position);
                    // A row that is already applied cannot be chosen again.
                    if (applyOptions.isApplied()) {
                        AppLogger.getInstance().log("MoAppOpsFG", "onItemClick --- has already applied, return ");
                        return;
                    }
                    AppLogger.getInstance().log("MoAppOpsFG", "onItemClick --- method:" + ApplyOptions.getTypeName(applyOptions.getMethodId()));
                    if (ApplyOptionsFragment.this.callback != null) {
                        // The method is selected before continueWithMethod is called, so the next
                        // step sees the chosen id. Both calls are skipped when there is no
                        // callback.
                        ApplyOptionsFragment.this.callback.selectMethod(applyOptions.getMethodId());
                        ApplyOptionsFragment.this.callback.continueWithMethod();
                    }
                }
            }
        });
        RelativeLayout root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.background), this, "MobileApplyOptionsFG");
        // The views are added in this order: header, then the divider created against
        // ViewIds.header, then the list placed below the divider. The RelativeLayout rules resolve
        // these ids among its own children.
        root.addView(header);
        root.addView(LayoutFactory.createDivider(getActivity(), ViewIds.divider, ViewIds.header));
        root.addView(listView);
        return root;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Each of the three ids closes the screen, and taps on any other view are ignored.
            if (view.getId() == ViewIds.closeButton || view.getId() == ViewIds.backButton || view.getId() == ViewIds.cancelButton) {
                closeScreen();
            }
        }
    }

    /**
     * Hides the keyboard, then pops this fragment from the host by its class name, then enables
     * submit again on the callback. Each of the last two steps is skipped when its reference is
     * null.
     */
    public void closeScreen() {
        hideKeyboard();
        if (host != null) {
            host.popFragment(ApplyOptionsFragment.class.getName());
        }
        if (callback != null) {
            callback.setSubmitEnabled(true);
        }
    }
}

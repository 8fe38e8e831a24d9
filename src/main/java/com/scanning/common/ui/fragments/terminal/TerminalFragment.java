/*
 * Supplies what every terminal screen shares. onAttach stores the hosting activity twice, as
 * navigation host and as ProcessorListener, and subclasses use these fields for all requests and
 * moves. buildScreen assembles a RelativeLayout with a colored title bar holding the back button
 * and a centered title, a divider beneath it, and the subclass content pinned below the divider.
 * Back clicks reach onClick here, which turns them into onHardwareAction as each screen defines
 * it.
 */
package com.scanning.common.ui.fragments.terminal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scanning.common.util.processing.messages.ProcessorListener;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import app.mobile.client.ui.fragment.NavigationHost;
import c.a.a.j.l.AppConfig;

/**
 * Base of the terminal's screens: the host as NavigationHost and ProcessorListener, and the
 * screen frame (title bar with back button and title, divider, content below).
 */
public abstract class TerminalFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both fields stay null until onAttach runs.
     */
    protected NavigationHost listener = null;
    protected ProcessorListener callback = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both interfaces, or these casts throw
        // ClassCastException when the fragment attaches.
        listener = (NavigationHost) context;
        callback = (ProcessorListener) context;
    }

    /** The screen: title bar, divider and content (laid out below the divider). */
    protected RelativeLayout buildScreen(String title, View content) {
        ViewUtils.prepareScreen(getActivity());
        RelativeLayout layoutTitle = LayoutFactory.createTitleBar(getActivity(), ViewIds.titleBar,
                ViewUtils.getColor(getActivity(), ColorIds.primary), AppConfig.getInstance().getTitleBarHeight(), Color.WHITE);
        // Passing this as the click listener routes the back button to onClick below.
        layoutTitle.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.getString(getActivity(), StringIds.back), this));
        TextView titleText = new TextView(getActivity());
        titleText.setId(ViewIds.screenTitle);
        titleText.setText(title);
        titleText.setTextSize(18);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centered over the whole bar, not just the space to the right of the back button.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setLayoutParams(params);
        layoutTitle.addView(titleText);

        RelativeLayout layout = LayoutFactory.createRootLayout(getActivity(), Color.argb(255, 252, 252, 252), 0, RelativeLayout.LayoutParams.MATCH_PARENT, "");
        // The root takes the taps, so they do not reach a screen underneath.
        layout.setClickable(true);
        layout.addView(layoutTitle);
        layout.addView(LayoutFactory.createDivider(getActivity(), ViewIds.titleDivider, ViewIds.titleBar));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The content is anchored by the divider's id, and the divider is placed by the title
        // bar's id, so both ids must be set as given.
        params.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);
        content.setLayoutParams(params);
        layout.addView(content);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; subclasses check their own buttons first and pass
        // the rest to this method.
        if (v != null && v.getId() == ViewIds.backButton) {
            onHardwareAction();
        }
    }
}

/*
 * Builds the handheld terminal screen in code and connects it to the navigation listener inherited
 * from TerminalFragment. onCreateView lays out a lookup button along the bottom, a camera
 * container filling the space above it, and a hidden success banner centred on top, then hands the
 * layout to buildScreen. onViewCreated then places a CameraFragment into that container, so the
 * container must already exist at that point. setSuccessVisible shows or hides the banner later,
 * and onClick sends lookup presses to the lookup screen while every other click goes to the base
 * class.
 */
package com.app.client.ui.screens.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scanning.common.ui.fragments.terminal.TerminalFragment;

import app.StringIds;
import app.ViewIds;
import app.camera.preview.CameraFragment;
import app.core.util.StringResolver;

/**
 * The handheld terminal: the camera scanner, a success indicator over it, and the card lookup.
 */
public class HandheldTerminalFragment extends TerminalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used; the whole screen is built from view objects,
        // and its children are placed relative to each other by id.
        RelativeLayout content = new RelativeLayout(getActivity());

        Button lookup = new Button(getActivity());
        // The id is needed both for the click check in onClick and for the camera container's
        // ABOVE rule.
        lookup.setId(ViewIds.lookupButton);
        lookup.setText(StringResolver.getString(getActivity(), StringIds.lookupCardLabel));
        lookup.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lookup.setLayoutParams(params);
        content.addView(lookup);

        FrameLayout cameraHolder = new FrameLayout(getActivity());
        cameraHolder.setId(ViewIds.cameraHolder);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Keeps the camera preview from running under the button: the MATCH_PARENT height is cut
        // off at the top edge of the lookup button.
        params.addRule(RelativeLayout.ABOVE, ViewIds.lookupButton);
        cameraHolder.setLayoutParams(params);
        content.addView(cameraHolder);

        TextView success = new TextView(getActivity());
        success.setId(ViewIds.successIndicator);
        success.setText(StringResolver.getString(getActivity(), StringIds.scanAcceptedLabel));
        success.setTextColor(Color.WHITE);
        success.setTextSize(24);
        success.setGravity(Gravity.CENTER);
        success.setBackgroundColor(Color.rgb(46, 125, 50));
        // Starts as GONE, so it takes no space; only setSuccessVisible shows it. It is added last,
        // so it is drawn over the camera container.
        success.setVisibility(View.GONE);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        success.setLayoutParams(params);
        content.addView(success);

        return buildScreen("", content);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag check stops a second camera fragment from being added when the view is created
        // again while the child fragment manager still holds the first one.
        if (getChildFragmentManager().findFragmentByTag("CameraFG") == null) {
            // commitNow attaches the camera fragment synchronously into the container built in
            // onCreateView.
            getChildFragmentManager().beginTransaction().add(ViewIds.cameraHolder, new CameraFragment(), "CameraFG").commitNow();
        }
    }

    public void setSuccessVisible(boolean visible) {
        // Before the view exists, or after it is destroyed, the call does nothing.
        if (getView() != null) {
            getView().findViewById(ViewIds.successIndicator).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A null view or any other id falls through to TerminalFragment's own click handling.
        if (v != null && v.getId() == ViewIds.lookupButton) {
            // The lookup opens over this screen; its back returns here.
            listener.navigateTo("", 8);
        } else {
            super.onClick(v);
        }
    }

    /** Back returns to the mode screen. */
    @Override
    public void onHardwareAction() {
        listener.navigateTo("HandheldTerminalFG", 1);
    }
}

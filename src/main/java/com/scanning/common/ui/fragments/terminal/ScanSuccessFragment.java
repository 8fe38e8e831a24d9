/*
 * Builds a full-screen confirmation layer with a message and a Done button, without the base
 * class's titled frame. Done asks the host to restart scanning, which the worker answers by hiding
 * the progress and success UI.
 */
package com.scanning.common.ui.fragments.terminal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;

/** A taken card, shown over the kiosk; Done goes back to scanning. */
public class ScanSuccessFragment extends TerminalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(46, 125, 50));
        // A clickable root takes the taps so they do not reach the kiosk screen beneath.
        layout.setClickable(true);
        // Match-parent in both directions makes the layer cover whatever it is shown over.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(getActivity());
        text.setText(StringResolver.getString(getActivity(), StringIds.scanAcceptedLabel));
        text.setTextColor(Color.WHITE);
        text.setTextSize(28);
        layout.addView(text);
        Button done = new Button(getActivity());
        done.setId(ViewIds.doneButton);
        done.setText(StringResolver.getString(getActivity(), StringIds.doneLabel));
        done.setOnClickListener(this);
        layout.addView(done);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Only Done is handled and super is not called, since this screen creates no back button.
        if (v != null && v.getId() == ViewIds.doneButton) {
            callback.restartScanning();
        }
    }
}

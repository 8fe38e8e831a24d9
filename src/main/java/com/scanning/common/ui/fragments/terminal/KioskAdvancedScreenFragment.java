/*
 * Builds the kiosk staff panel from its arguments: the configuration's name becomes the screen
 * title and the scan count is shown in one large text view. The arguments must carry
 * "configuration" and "count", as put by the scan screen's Advanced button.
 */
package com.scanning.common.ui.fragments.terminal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scanning.common.util.scan.model.ConfigurationData;

import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;

/** The kiosk's staff panel: which configuration runs and how many cards it has taken. */
public class KioskAdvancedScreenFragment extends TerminalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView count = new TextView(getActivity());
        count.setId(ViewIds.kioskCountText);
        count.setTextSize(20);
        // The resolved string is a format pattern that receives the count; a missing "count"
        // argument reads as 0.
        count.setText(String.format(StringResolver.getString(getActivity(), StringIds.kioskScanCount),
                getArguments().getInt("count")));
        return buildScreen(((ConfigurationData) getArguments().getSerializable("configuration")).getName(), count);
    }

    /** Back returns to the kiosk. */
    @Override
    public void onHardwareAction() {
        // Index 5 is KioskScanScreenFG in ModuleNames, so back leaves this panel for the kiosk.
        listener.navigateTo("KioskAdvancedScreenFG", 5);
    }
}

/*
 * Edits the salutation and closing of one configuration, prefilled from the "configuration"
 * argument. Start kiosk builds a new ConfigurationData from the original name and the current
 * field texts and sends it to the host to store. It then opens the kiosk with that new object, so
 * the kiosk shows the edited texts without waiting for the server.
 */
package com.scanning.common.ui.fragments.terminal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.scanning.common.util.scan.model.ConfigurationData;

import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;

/** The texts of one kiosk configuration; Start kiosk saves them and opens the kiosk. */
public class KioskTextConfigFragment extends TerminalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConfigurationData configuration = (ConfigurationData) getArguments().getSerializable("configuration");
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(field(ViewIds.salutationInput, StringIds.salutationHint, configuration.getSalutation()));
        content.addView(field(ViewIds.closingInput, StringIds.closingHint, configuration.getClosing()));
        Button start = new Button(getActivity());
        start.setId(ViewIds.startKioskButton);
        start.setText(StringResolver.getString(getActivity(), StringIds.startKioskLabel));
        start.setOnClickListener(this);
        content.addView(start);
        return buildScreen(configuration.getName(), content);
    }

    private EditText field(int id, int hint, String text) {
        EditText field = new EditText(getActivity());
        field.setId(id);
        field.setHint(StringResolver.getString(getActivity(), hint));
        field.setText(text);
        return field;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == ViewIds.startKioskButton) {
            // The name comes from the argument and cannot be edited here; keeping it lets the
            // server's add-by-name update the existing configuration.
            ConfigurationData configuration = new ConfigurationData(
                    ((ConfigurationData) getArguments().getSerializable("configuration")).getName(),
                    ((EditText) getView().findViewById(ViewIds.salutationInput)).getText().toString(),
                    ((EditText) getView().findViewById(ViewIds.closingInput)).getText().toString());
            // Saving and navigation are independent: the kiosk opens whatever the save request
            // later returns.
            callback.addConfiguration(configuration);
            Bundle args = new Bundle();
            args.putSerializable("configuration", configuration);
            // Index 5 names KioskScanScreenFG in ModuleNames.
            callback.showFragment(5, args);
        } else {
            super.onClick(v);
        }
    }

    /** Back returns to the configurations. */
    @Override
    public void onHardwareAction() {
        // Index 3 is KioskConfigurationFG in ModuleNames.
        listener.navigateTo("KioskTextConfigFG", 3);
    }
}

/*
 * Lists the kiosk configurations and lets staff add one by name. The list starts empty; once the
 * activity exists the host is asked to refresh, and the answer is pushed in through
 * setConfigurations. Tapping an entry opens the text screen with that configuration as its
 * argument, while Add hands a new configuration with empty texts to the host. Clicks other than
 * Add fall through to the base class, which handles back.
 */
package com.scanning.common.ui.fragments.terminal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.scanning.common.util.scan.model.ConfigurationData;

import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;

import java.util.ArrayList;

/** The kiosk configurations: the list (tap one to set its texts) and a field to add one. */
public class KioskConfigurationFragment extends TerminalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout addRow = new LinearLayout(getActivity());
        EditText name = new EditText(getActivity());
        name.setId(ViewIds.configurationNameInput);
        name.setHint(StringResolver.getString(getActivity(), StringIds.configurationNameHint));
        // Width 0 with weight 1 lets the name field take all the space the Add button leaves.
        addRow.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button add = new Button(getActivity());
        add.setId(ViewIds.addConfigurationButton);
        add.setText(StringResolver.getString(getActivity(), StringIds.addLabel));
        add.setOnClickListener(this);
        addRow.addView(add);
        content.addView(addRow);

        ListView list = new ListView(getActivity());
        list.setId(ViewIds.configurationList);
        // Rows show each ConfigurationData's toString(); setConfigurations later replaces the
        // adapter's contents in place.
        list.setAdapter(new ArrayAdapter<ConfigurationData>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<ConfigurationData>()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putSerializable("configuration", (ConfigurationData) parent.getItemAtPosition(position));
                // Index 4 names KioskTextConfigFG in ModuleNames; the chosen configuration travels
                // under the "configuration" key that screen reads.
                callback.showFragment(4, args);
            }
        });
        content.addView(list);
        return buildScreen(StringResolver.getString(getActivity(), StringIds.kioskConfigurationsTitle), content);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested only after the view exists, so the answer has a list to fill.
        callback.refreshConfigurations();
    }

    public void setConfigurations(ArrayList configurations) {
        // An answer delivered after the view is destroyed is dropped instead of touching a missing
        // list.
        if (getView() == null) {
            return;
        }
        ArrayAdapter adapter = (ArrayAdapter) ((ListView) getView().findViewById(ViewIds.configurationList)).getAdapter();
        adapter.clear();
        // Clearing first makes each call replace the contents instead of appending; an empty
        // answer leaves the list empty.
        adapter.addAll(configurations);
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == ViewIds.addConfigurationButton) {
            EditText name = getView().findViewById(ViewIds.configurationNameInput);
            // Salutation and closing start empty and are set later on the text screen; the name is
            // sent as typed, including when blank.
            callback.addConfiguration(new ConfigurationData(name.getText().toString(), "", ""));
            // Clearing after the hand-over readies the field for the next name.
            name.setText("");
        } else {
            super.onClick(v);
        }
    }

    /** Back returns to the mode screen. */
    @Override
    public void onHardwareAction() {
        // Index 1 is ScanCardModeFG in ModuleNames.
        listener.navigateTo("KioskConfigurationFG", 1);
    }
}

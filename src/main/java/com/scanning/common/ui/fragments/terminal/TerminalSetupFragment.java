/*
 * Shows the terminals returned by the server in a list. After the activity is created the host is
 * asked to find active terminals. The worker answers either with a no-terminals dialog or through
 * the host with the info that setTerminalInfo loads into the list. Tapping a terminal stores it on
 * the host and moves to the mode screen.
 */
package com.scanning.common.ui.fragments.terminal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.scanning.shared.model.terminal.Terminal;
import com.scanning.shared.model.terminal.TerminalInfo;

import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;

import java.util.ArrayList;

/** Setup: the active terminals are fetched when the screen opens; picking one sets it. */
public class TerminalSetupFragment extends TerminalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setId(ViewIds.terminalList);
        list.setAdapter(new ArrayAdapter<Terminal>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<Terminal>()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored terminal is what getTerminal later returns, for example to the
                // kiosk's scan records.
                callback.setTerminal((Terminal) parent.getItemAtPosition(position));
                // Setup stays underneath; the mode screen's back returns to it.
                callback.navigateTo("", 1);
            }
        });
        return buildScreen(StringResolver.getString(getActivity(), StringIds.terminalSetupTitle), list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested once the activity exists; the answer may arrive after the view is gone, which
        // setTerminalInfo tolerates.
        callback.findActiveTerminals();
    }

    public void setTerminalInfo(TerminalInfo info) {
        if (getView() == null) {
            return;
        }
        ArrayAdapter adapter = (ArrayAdapter) ((ListView) getView().findViewById(ViewIds.terminalList)).getAdapter();
        adapter.clear();
        // Replacing the contents means a repeated search shows only the latest terminals.
        adapter.addAll(info.getTerminals());
    }

    /** Back from setup leaves the terminal. */
    @Override
    public void onHardwareAction() {
        // getActivity is null once detached; finishing closes the whole terminal activity, not
        // just this screen.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

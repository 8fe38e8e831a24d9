/*
 * Shows the list of discovered field-intake events under a header row and hands a chosen event on
 * to the host. onCreateView builds the header and an empty list, and setEvents later swaps in an
 * adapter holding the header plus the events. Clicking an event stores it as the session's current
 * event before asking the navigator to move on, so the next screen can read it. Back actions hide
 * the keyboard and report the closed fragment to the host.
 */
package app.field.intake.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.filebrowser.BaseFragment;
import app.mobile.client.ui.fragment.NavigationHost;
import app.client.main.ui.adapters.EventListAdapter;
import app.StringIds;
import app.ViewIds;
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import app.client.main.core.fieldintake.FieldIntakeSession;
import lib.mobile.common.core.intake.data.FieldEvent;
import app.client.main.core.fieldintake.model.FieldListItem;
import app.cards.core.logic.model.scan.HeaderItem;
import core.app.common.util.helpers.AppLogger;
import c.a.a.j.l.AppConfig;
import app.core.util.StringResolver;
import app.jobapply.util.ViewUtils;
import app.ColorIds;
import app.jobapply.view.LayoutFactory;

import java.util.ArrayList;

public class FieldIntakeEventListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both fields are taken from the host context in onAttach. The casts throw if the host does
     * not implement either interface.
     */
    private NavigationHost navigator;
    private FieldIntakeCallbacks callbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        navigator = (NavigationHost) context;
        callbacks = (FieldIntakeCallbacks)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedinstance) {

        // constants
        int PADDING_DEFAULT                           = AppConfig.getInstance().getDefaultPadding();

        // header
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout              header;

        actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        header = LayoutFactory.createHeader(getActivity(), ViewIds.header, ViewUtils.getColor(getActivity(), ColorIds.background), PADDING_DEFAULT, RelativeLayout.LayoutParams.MATCH_PARENT);
        header.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.resolve(getActivity(), StringIds.back), this));
        // Adds a centered view with id 0 using the centering rules set just above.
        header.addView(LayoutFactory.createCenteredView(getActivity(), 0, actionParams));

        // content list
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ListView        content     = new ListView(getActivity());

        listParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        content.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
        // Starts empty, and setEvents builds a new adapter rather than updating this one. Host
        // callbacks are handed to the adapter too.
        content.setAdapter(new EventListAdapter(getActivity(), new ArrayList<FieldListItem>(), callbacks));
        content.setId(ViewIds.contentList);
        content.setLayoutParams(listParams);
        content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (adapterView == null || adapterView.getAdapter() == null || !(adapterView.getAdapter() instanceof EventListAdapter)) {

                    return;
                }
                // Header rows only log, and their taps are left to click handling elsewhere. Rows
                // that are neither headers nor events do nothing.
                if (adapterView.getItemAtPosition(i) != null && adapterView.getItemAtPosition(i) instanceof HeaderItem) {

                    // click on header
                    AppLogger.getInstance().i("FdInEvFG", "onItemClick --- use onclick event");
                } else if (adapterView.getItemAtPosition(i) != null && adapterView.getItemAtPosition(i) instanceof FieldEvent) {

                    // click on event
                    AppLogger.getInstance().i("FdInEvFG", "onItemClick --- view intake event criteria and details");
                    FieldEvent event = (FieldEvent)adapterView.getItemAtPosition(i);
                    // The event is stored in the session first, because the detail screen loads
                    // the session's current event when it is created.
                    FieldIntakeSession.getInstance().setCurrentEvent(event);
                    // will navigate from here
                    if (navigator != null) {

                        // The host receives this list's tag with code 1 and decides where to go.
                        navigator.navigate("FieldIntakeEventListFG", 1);
                    }
                }
            }
        });

        // layout
        RelativeLayout              layout;

        layout = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.rootBackground), null, null);
        layout.addView(header);
        layout.addView(LayoutFactory.createDivider(getActivity(), ViewIds.headerDivider, ViewIds.header));
        layout.addView(content);

        return layout;
    }

    @Override
    public void onClick(View view) {

        AppLogger.getInstance().i("FIELFG", "onClick - START");
        if (view == null) {

            return;
        }
        // The back button, close button and back icon all take the same path as the hardware back
        // action.
        if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.closeButton || view.getId() == ViewIds.backIcon) {

            onHardwareAction();
        }
    }

    @Override
    public void onHardwareAction() {

        AppLogger.getInstance().i("FIELFG", "onHardwareActionDetected - START");
        super.onHardwareAction();

        // The keyboard is hidden before the host is told the fragment closed.
        hideKeyboard();
        if (callbacks != null) {

            callbacks.onFragmentClosed("FieldIntakeEventListFG");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (callbacks != null) {

            // Called on every resume, including returns from the detail screen, as long as
            // callbacks are attached.
            callbacks.releaseEventList();
        }
    }

    /**
     * Does nothing if the view or list is missing, for example before onCreateView or after the
     * view is destroyed.
     */
    public void setEvents(ArrayList<FieldEvent> discoveredEvents) {

        AppLogger.getInstance().i("FIELFG", "setEvents - START, events:" + (discoveredEvents != null ? discoveredEvents.size() : ""));
        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.contentList) == null) {

            return;
        }
        ListView    content;
        content = getView().findViewById(ViewIds.contentList);
        ArrayList<FieldListItem> items   = new ArrayList<>();
        // The header row is always first. A null or empty event list leaves only the header.
        items.add(new HeaderItem(0, StringResolver.resolve(getActivity(), StringIds.eventsTitle)));

        if (discoveredEvents != null && discoveredEvents.size() > 0) {

            items.addAll(discoveredEvents);
        }
        // A fresh adapter replaces the old one, so the rows match the latest call only.
        content.setAdapter(new EventListAdapter(getActivity(), items, callbacks));
    }
}

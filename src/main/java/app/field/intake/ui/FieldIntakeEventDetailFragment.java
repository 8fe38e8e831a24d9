/*
 * Shows a single field-intake event as an editable list of section and detail rows and turns the
 * user's input back into a saved event. onCreateView builds the header and an empty list, and
 * onActivityCreated then fills that list from the session's current event through
 * setEventListData. Row values live in the adapter's SparseArray keyed by data type.
 * updateEventDataEntry writes picked values into that map, and collectEventData reads it back to
 * build the FieldEvent. Clicks on city, county or state rows ask the host to choose a location.
 * Registrant and save actions from the adapter come back through dispatchDetailItemAction and
 * collectEventData.
 */
package app.field.intake.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.filebrowser.BaseFragment;
import app.mobile.client.ui.fragment.NavigationHost;
import app.client.main.ui.adapters.EventDetailAdapter;
import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.client.main.core.fieldintake.AdapterActionListener;
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import app.client.main.core.fieldintake.FieldIntakeSession;
import app.client.main.core.fieldintake.model.FieldDetailItem;
import lib.mobile.common.core.intake.data.FieldEvent;
import app.client.main.core.fieldintake.model.FieldListItem;
import app.client.main.core.fieldintake.model.FieldSectionItem;
import app.client.main.core.fieldintake.model.FormEntryOption;
import app.client.main.core.fieldintake.model.RegistrantItem;
import app.util.AccessibilityHelper;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.jobapply.util.ViewUtils;
import app.client.shared.data.model.Registrant;
import app.jobapply.view.LayoutFactory;

import java.util.ArrayList;

public class FieldIntakeEventDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach from the host context and used only for back navigation in onHardwareAction.
     */
    private NavigationHost navigator;
    private FieldIntakeCallbacks callbacks;
    /**
     * Starts true and is set by setEventListData to false when the event has a non-blank title. It
     * is passed to the adapter and also blocks location picking for existing events in
     * onItemClick.
     */
    private boolean isNewEvent = true;
    /**
     * Holds the id derived in setEventListData. The adapter's addRegistrant handler reads it when
     * it runs, so it reflects the last event loaded.
     */
    private String eventId = null;

    /**
     * Quietly does nothing unless the view, the list and a non-empty EventDetailAdapter with a
     * non-empty value map are all present. Nothing is saved without host callbacks.
     */
    private void collectEventData() {

        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.contentList) == null) {

            return;
        }

        ListView eventConfigurationList = getView().findViewById(ViewIds.contentList);
        if (eventConfigurationList.getAdapter() == null || eventConfigurationList.getAdapter().getCount() == 0
                || !(eventConfigurationList.getAdapter() instanceof EventDetailAdapter)) {

            return;
        }
        // Keys are the detail data types used in setEventListData: 2 title, 3 date, 4 time, 6 and
        // 7 address lines, 8 city, 9 county, 10 state. A missing key reads as an empty string.
        SparseArray<String> dataCollection = ((EventDetailAdapter)eventConfigurationList.getAdapter()).getValues();
        if (dataCollection == null || dataCollection.size() == 0) {

            return;
        }
        // One timestamp serves as both the numeric local id and, in text form, the event id, so
        // the two always carry the same number.
        long collectionTime = System.currentTimeMillis();

        FieldEvent  event = new FieldEvent();
        event.setDate(dataCollection.get(3, ""));
        event.setLocalId(collectionTime);
        event.setEventId(String.valueOf(collectionTime));
        event.setTitle(dataCollection.get(2, ""));
        event.setTime(dataCollection.get(4, ""));
        event.setAddressLine1(dataCollection.get(6, ""));
        event.setAddressLine2(dataCollection.get(7, ""));
        event.setCity(dataCollection.get(8, ""));
        event.setCounty(dataCollection.get(9, ""));
        event.setState(dataCollection.get(10, ""));
        // An event that fails isValid is only logged and the host is not told. A key is built only
        // after validation passes.
        if (event.isValid()) {
            event.setKey(event.buildKey());
            if (callbacks != null) {
                callbacks.saveEvent(event);
            }
        } else {

            AppLogger.getInstance().i("FIED_FG", "collectEventData --- event:" + event.toString());
        }
    }

    /**
     * Scans the adapter's rows and wraps the value of the first FieldDetailItem whose data type
     * equals entry in a FormEntryOption, with a null value becoming "". It returns null for entry
     * -1, a missing list or adapter, or no matching row.
     */
    private FormEntryOption getIdentifier(int entry) {

        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.contentList) == null || entry == -1) {

            return null;
        }
        ListView listView = getView().findViewById(ViewIds.contentList);
        if (listView.getAdapter() == null || listView.getAdapter().getCount() <= 0
                || !(listView.getAdapter() instanceof EventDetailAdapter)) {

            return null;
        }
        EventDetailAdapter adapter = (EventDetailAdapter)listView.getAdapter();
        for (int index = 0; index < adapter.getCount(); index++) {

            if (adapter.getItem(index) == null || !(adapter.getItem(index) instanceof FieldDetailItem)) {

                continue;
            }
            FieldDetailItem detailItem = (FieldDetailItem)adapter.getItem(index);
            if (detailItem.getDataType() == entry) {

                FormEntryOption  resourceIdentifier;
                String  identifier = detailItem.getValue() != null ? detailItem.getValue() : "";
                resourceIdentifier = new FormEntryOption(entry,"", identifier);
                AppLogger.getInstance().i("FEDFG", "getIdentifier --- resource Identifier:" + resourceIdentifier.toString());
                return resourceIdentifier;
            }
        }

        return null;
    }

    /**
     * Maps an adapter action at listPosition to the host. A true submit selects the row's
     * registrant and false deselects it. Out-of-range positions, rows that are not RegistrantItem,
     * and rows without a registrant are ignored.
     */
    private void dispatchDetailItemAction(boolean submit, int listPosition) {

        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.contentList) == null || listPosition < 0) {

            return;
        }
        ListView listView = getView().findViewById(ViewIds.contentList);
        // The position is checked against the list's count before getItem, so a stale index from
        // the adapter cannot throw.
        if (listView.getAdapter() == null || !(listView.getAdapter() instanceof EventDetailAdapter)
                || listPosition >= listView.getCount()) {

            return;
        }
        if (listView.getAdapter().getItem(listPosition) == null || !(listView.getAdapter().getItem(listPosition) instanceof RegistrantItem)) {

            return;
        }
        RegistrantItem registrantItem = (RegistrantItem)listView.getAdapter().getItem(listPosition);
        if (registrantItem.getRegistrant() == null) {

            return;
        }

        if (submit) {

            if (callbacks != null) {

                callbacks.selectRegistrant(registrantItem.getRegistrant());
            }
        } else if (callbacks != null) {

            callbacks.deselectRegistrant(registrantItem.getRegistrant());
        }
    }

    /**
     * Rebuilds the whole list for event, or for a blank FieldEvent when event is null, and
     * replaces the adapter. A non-blank title switches to edit mode. Edit mode shows the title in
     * the header and lists the registrants. Otherwise a save row is appended.
     */
    private void setEventListData(FieldEvent event) {

        AppLogger.getInstance().i("FIED_FG", "setEventListData --- START");
        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.contentList) == null) {

            return;
        }
        if (event == null) {

            AppLogger.getInstance().i("FIED_FG", "setEventListData --- need a new instance");
            event = new FieldEvent();
        }
        boolean presentAsAccessible = AccessibilityHelper.isEnabled(getActivity());
        // Whitespace-only titles count as absent, so "  " keeps the screen in new-event mode.
        boolean editMode = event.getTitle() != null && !"".equals(event.getTitle().trim());
        if (editMode && getView().findViewById(ViewIds.headerTitle) != null && getView().findViewById(ViewIds.headerTitle) instanceof TextView) {

            AppLogger.getInstance().i("FIED_FG", "setEventListData --- set event title label with existing event data:" + event.toString());
            ((TextView)getView().findViewById(ViewIds.headerTitle)).setText(event.getTitle());
        }
        // The event id is preferred, then a positive local id, then "". For example, event id " "
        // with local id 42 gives "42", and a null id with local id 0 gives "".
        eventId = (event.getEventId() != null && !"".equals(event.getEventId().trim())) ? event.getEventId() : (event.getLocalId() > 0 ? String.valueOf(event.getLocalId()) : "");
        isNewEvent = !editMode;
        ArrayList<FieldListItem> items    = new ArrayList<>();
        // This map, not the row objects, is what collectEventData later reads.
        // updateEventDataEntry therefore updates both.
        SparseArray<String>      values   = FieldDetailItem.buildValues(getActivity(), event);

        items.add(new FieldSectionItem(1, StringResolver.resolve(getActivity(), StringIds.eventDetailsSection)));
        items.add(new FieldDetailItem(2, FieldDetailItem.getLabel(getActivity(), 2), event.getTitle() != null ? event.getTitle() : ""));
        items.add(new FieldDetailItem(3, FieldDetailItem.getLabel(getActivity(), 3), event.getDate() != null ? event.getDate() :""));
        items.add(new FieldDetailItem(4, FieldDetailItem.getLabel(getActivity(), 4), event.getTime() != null ? event.getTime() :""));

        items.add(new FieldSectionItem(5, StringResolver.resolve(getActivity(), StringIds.eventLocationSection)));
        items.add(new FieldDetailItem(6, FieldDetailItem.getLabel(getActivity(), 6), event.getAddressLine1() != null ? event.getAddressLine1() :""));
        items.add(new FieldDetailItem(7, FieldDetailItem.getLabel(getActivity(), 7), event.getAddressLine2() != null ? event.getAddressLine2() :""));
        items.add(new FieldDetailItem(8, FieldDetailItem.getLabel(getActivity(), 8), event.getCity() != null ? event.getCity() :""));
        items.add(new FieldDetailItem(9, FieldDetailItem.getLabel(getActivity(), 9), event.getCounty() != null ? event.getCounty() :""));

        items.add(new FieldDetailItem(10, FieldDetailItem.getLabel(getActivity(), 10), event.getState() != null ? event.getState() :""));
        // Section 11 carries the event id (or "") and the local id (or 0) for the registrants
        // block. Section 12 is the save row shown only for new events.
        if (editMode) {

            AppLogger.getInstance().i("FIED_FG", "setEventListData --- existing event");
            FieldSectionItem section;
            section = new FieldSectionItem(11, StringResolver.resolve(getActivity(), StringIds.eventRegistrantsSection),
                    event.getEventId() != null && !"".equals(event.getEventId().trim()) ? event.getEventId() : "",(event.getLocalId() > 0 ? event.getLocalId() : 0L));
            items.add(section);
            if (event.getRegistrants() != null && event.getRegistrants().size() > 0) {

                AppLogger.getInstance().i("FIED_FG", "setEventListData --- has registrants");
                for (Registrant registrant:event.getRegistrants()) {

                    // Null registrants are skipped so that only real entries become RegistrantItem
                    // rows.
                    if (registrant == null) {

                        continue;
                    }
                    RegistrantItem record = new RegistrantItem(registrant);
                    AppLogger.getInstance().i("FIED_FG", "setEventListData --- add individual record:" + record.toString());
                    items.add(record);
                }
            }
        } else {

            AppLogger.getInstance().i("FIED_FG", "setEventListData --- EVENT_DATA_SAVE");
            items.add(new FieldSectionItem(12, StringResolver.resolve(getActivity(), StringIds.saveEvent)));
        }
        ((ListView)getView().findViewById(ViewIds.contentList)).setAdapter(new EventDetailAdapter(getActivity(), items, values,
                new AdapterActionListener() {
                    // addRegistrant forwards the text with the current eventId, and the other two
                    // actions route into this fragment's dispatch and save methods.
                    @Override
                    public void addRegistrant(String text) {

                        if (callbacks != null) {

                            callbacks.onEventFieldAction(text,eventId);
                        }
                    }

                    @Override
                    public void onDetailItemAction(boolean eventRequest, int listIndex) {

                        dispatchDetailItemAction(eventRequest, listIndex);
                    }

                    @Override
                    public void saveEvent() {

                        collectEventData();
                    }
                }, isNewEvent, presentAsAccessible));
    }

    /**
     * Applies a value chosen outside this screen to the matching row and to the adapter's value
     * map, then refreshes the list. Options outside the mapped set are ignored, and a null value
     * is stored as "".
     */
    public void updateEventDataEntry(int option, String value) {

        AppLogger.getInstance().i("FIED_FG", "updateEventDataEntry --- START, inputOption:" + (value != null ? value : "") + ", dataType:" + option);
        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.contentList) == null) {

            return;
        }

        ListView eventConfigurationList = getView().findViewById(ViewIds.contentList);
        // map the input option to the list entry it fills
        int dataType;
        // Options 3 and 10 keep their number, while 11 maps to 8 and 12 to 9. For example, option
        // 11 with "Ames" updates the row of data type 8, which setEventListData fills from the
        // city.
        switch (option) {

            case 3:
                dataType = 3;
                break;
            case 10:
                dataType = 10;
                break;
            case 11:
                dataType = 8;
                break;
            case 12:
                dataType = 9;
                break;
            default:
                dataType = -1;
                break;
        }
        if (dataType == -1) {

            return;
        }
        AppLogger.getInstance().i("FIED_FG", "updateEventDataEntry --- update");
        if (eventConfigurationList.getAdapter() == null || eventConfigurationList.getAdapter().getCount() <= 0
                || !(eventConfigurationList.getAdapter() instanceof EventDetailAdapter)) {

            return;
        }
        EventDetailAdapter adapter = (EventDetailAdapter) eventConfigurationList.getAdapter();
        // Only the first row of the mapped type is changed, and the loop stops there.
        for (int index = 0; index < adapter.getCount(); index++) {

            if (adapter.getItem(index) == null || !(adapter.getItem(index) instanceof FieldDetailItem)) {

                continue;
            }
            FieldDetailItem detailItem = (FieldDetailItem) adapter.getItem(index);
            if (detailItem.getDataType() == dataType) {

                detailItem.setValue(value != null ? value : "");
                break;
            }
        }
        // The map is written even when no row matched, so collectEventData still sees the value.
        if (adapter.getValues() != null) {

            adapter.getValues().put(dataType, value == null ? "" : value);
        }
        // Redraws the rows with their new values; the adapter itself is not recreated.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the list that setEventListData looks up already exists. The
        // session's current event is whatever the event list stored before navigating.
        setEventListData(FieldIntakeSession.getInstance().getCurrentEvent());
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Both casts throw ClassCastException if the host does not implement NavigationHost and
        // FieldIntakeCallbacks.
        navigator = (NavigationHost) context;
        callbacks = (FieldIntakeCallbacks)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedinstance) {

        // constants
        int PADDING_DEFAULT                           = AppConfig.getInstance().getDefaultPadding();

        // header
        RelativeLayout              header;

        header = LayoutFactory.createHeader(getActivity(), ViewIds.header, ViewUtils.getColor(getActivity(), ColorIds.background), PADDING_DEFAULT, RelativeLayout.LayoutParams.MATCH_PARENT);
        header.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.resolve(getActivity(), StringIds.back), this));
        // The fixed "New Event" title stays unless setEventListData finds an existing event and
        // overwrites it.
        LayoutFactory.setHeaderTitle(getActivity(), header, "New Event");

        // content list
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ListView        content     = new ListView(getActivity());

        listParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        content.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
        content.setId(ViewIds.contentList);
        // This empty adapter only keeps the list valid until setEventListData replaces it. Its
        // actions route the same way as the real adapter's.
        content.setAdapter(new EventDetailAdapter(getActivity(), new ArrayList<FieldListItem>(), new SparseArray<String>(),
                new AdapterActionListener() {
                    @Override
                    public void addRegistrant(String text) {

                        if (callbacks != null) {

                            callbacks.onEventFieldAction(text, eventId);
                        }
                    }

                    @Override
                    public void onDetailItemAction(boolean eventRequest, int listIndex) {

                        dispatchDetailItemAction(eventRequest, listIndex);
                    }

                    @Override
                    public void saveEvent() {

                        collectEventData();
                    }
                }, true));
        content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (adapterView == null || adapterView.getAdapter() == null || !(adapterView.getAdapter() instanceof EventDetailAdapter)
                        ||adapterView.getItemAtPosition(i) == null || !(adapterView.getItemAtPosition(i) instanceof FieldDetailItem)) {

                    return;
                }
                // Existing events are read-only here, so location picking is offered only while
                // isNewEvent is true.
                if (!isNewEvent) { return; }
                FieldDetailItem detailedItem = (FieldDetailItem)adapterView.getItemAtPosition(i);
                switch (detailedItem.getDataType()) {

                    case 8:
                    case 9: {

                        AppLogger.getInstance().i("FIED_FG", "onItemClick --- choose location data --- " + (detailedItem.getDataType() == 8 ? "city" : "county"));
                        // City and county choices are scoped to the state row's value. When that
                        // value is missing or empty, the resolved default state string is used.
                        FormEntryOption identifier = getIdentifier(10);
                        String stateName = StringResolver.resolve(getActivity(), StringIds.stateDefault);
                        if (identifier != null && identifier.getValue() != null && !"".equals(identifier.getValue())) {

                            // we have state declared
                            stateName = identifier.getValue();
                        }
                        if (callbacks != null) {

                            callbacks.chooseLocation(detailedItem.getDataType(), stateName);
                        }
                        break;
                    }
                    case 10: {

                        AppLogger.getInstance().i("FIED_FG", "onItemClick --- choose location data --- state");
                        if (callbacks != null) {

                            // A state choice is sent with an empty scope string.
                            callbacks.chooseLocation(detailedItem.getDataType(), "");
                        }
                        break;
                    }
                    default: {

                        AppLogger.getInstance().i("FIED_FG", "onItemClick --- default");
                        break;
                    }
                }
            }
        });
        content.setLayoutParams(listParams);

        // layout
        RelativeLayout              layout;

        layout = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.background), null, null);
        layout.addView(header);
        layout.addView(LayoutFactory.createDivider(getActivity(), ViewIds.headerDivider, ViewIds.header));
        layout.addView(content);

        return layout;
    }

    @Override
    public void onClick(View view) {

        if (view == null) {

            return;
        }
        // Only the back button or back icon ends the screen. Other views that use this listener
        // are ignored.
        if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.backIcon) {

            onHardwareAction();
        }
    }

    @Override
    public void onHardwareAction() {
        super.onHardwareAction();

        if (navigator != null) {

            // Navigation is left to the host, which receives this screen's tag and the code 0.
            navigator.navigate("FieldIntakeEventDetailFG",0);
        }
    }
}

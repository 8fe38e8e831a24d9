package app.registration.formentry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import app.client.main.core.fieldintake.FieldIntakeSession;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.mobile.client.ui.adapter.list.SelectionAdapter;
import app.mobile.client.ui.fragment.NavigationHost;
import app.filebrowser.BaseFragment;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;
import com.dranetro.gsimobilewslib.services.model.SelectableItem;
import com.dranetro.gsimobilewslib.services.model.SelectionItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Selection list fragment for a registration data key.
 *
 */
public class RegistrationSelectItemFragment extends BaseFragment implements View.OnClickListener {
    private NavigationHost navigator = null;
    private FieldIntakeCallbacks listener = null;
    /**
     * Stays -1 until onCreate reads it from the listener, and stays -1 if there is no listener.
     */
    private int dataKey = -1;

    /**
     * Search the selection items and create the list of selected items.
     *
     */
    private void findSelections() {
        AppLogger.getInstance().info("RESI_FG", "findSelections --- START");

        if (getActivity() == null || getView() == null) { return; }
        if (getView().findViewById(ViewIds.selection_list) == null) { return; }

        //get the list view
        ListView lView = (ListView)getView().findViewById(ViewIds.selection_list);

        //make sure it has an adapter associated to it
        if (lView.getAdapter() == null) { return; }
        if (!(lView.getAdapter() instanceof SelectionAdapter)) { return; }
        // A missing, foreign or empty adapter returns before setSelection, so the session keeps
        // its stored value for this key.
        if (lView.getAdapter().getCount() <= 0) { return; }

        //get the items
        ArrayList<SelectionItem> sItems = new ArrayList<SelectionItem>();

        for (int i=0; i<lView.getAdapter().getCount(); i++) {
            if (lView.getAdapter().getItem(i) == null) { continue; }
            if (!(lView.getAdapter().getItem(i) instanceof SelectionItem)) { continue; }

            SelectionItem item = (SelectionItem)lView.getAdapter().getItem(i);
            if (item.isSelected()) {
                // Stored entries are new objects, so later changes to adapter rows do not change
                // what goes into the session.
                sItems.add(new SelectionItem(item.isSelected(), item.getCode(), item.getLabel(), item.getValue()));
            }
        }

        //check if user list meets requirement
        if (sItems.size() <= 1) {
            //nothing selected, leave the session unchanged
            if (sItems.size() != 1) { return; }

            AppLogger.getInstance().info("RESI_FG", "findSelections --- positive");

            // The cross-check runs only for exactly one selection under data keys 73 or 74. Two or
            // more selections skip it and go straight to setSelection.
            if (dataKey == 73 || dataKey == 74) {
                // Flag 67 turns the check on. Without it, any single answer is stored.
                boolean validationFlag = FieldIntakeSession.getInstance().isFlagSet(67);
                boolean yesNoFlag = false;
                boolean preventFlag = false;

                if (dataKey == 73) {
                    if (sItems.get(0) != null && sItems.get(0).getLabel() != null) {
                        // Locale.US keeps the lowercasing independent of the device locale.
                        // Surrounding spaces and case are ignored, so " Yes" matches.
                        if ("yes".equals(sItems.get(0).getLabel().toLowerCase(Locale.US).trim())) {
                            yesNoFlag = true;
                        }
                    }
                    // Keys 73 and 74 check each other. A "yes" on one is refused when the other's
                    // flag is set.
                    preventFlag = FieldIntakeSession.getInstance().isFlagSet(74);
                }
                else {
                    if (sItems.get(0) != null && sItems.get(0).getLabel() != null) {
                        if ("yes".equals(sItems.get(0).getLabel().toLowerCase(Locale.US).trim())) {
                            yesNoFlag = true;
                        }
                    }
                    preventFlag = FieldIntakeSession.getInstance().isFlagSet(73);
                }

                if (validationFlag) {
                    if (yesNoFlag && preventFlag) {
                        AppLogger.getInstance().info("RESI_FG", "findSelections --- showValidationMessage");

                        //show the validation message for the current answer
                        if (listener != null) {
                            listener.showValidationMessage(67);
                        }
                        // Position -1 matches no row and key 115 is excluded here, so every item
                        // is deselected. The return skips setSelection and leaves the session
                        // unchanged.
                        resetSelections(-1);
                        return;
                    }
                }
            }
        }

        setSelection(sItems);
    }

    /**
     * Reset the selected items for processing.
     *
     * @param pos
     *            Current list item position.
     */
    private void resetSelections (int pos) {
        AppLogger.getInstance().info("RESI_FG", "resetSelections --- START");

        if (getActivity() == null || getView() == null) { return; }
        if (getView().findViewById(ViewIds.selection_list) == null) { return; }

        AppLogger.getInstance().info("RESI_FG", "resetSelections --- has list view");
        ListView lView = (ListView)getView().findViewById(ViewIds.selection_list);

        //make sure it has an adapter associated to it
        if (lView.getAdapter() == null) { return; }
        if (!(lView.getAdapter() instanceof SelectionAdapter)) { return; }
        if (lView.getAdapter().getCount() <= 0) { return; }

        SelectionAdapter adapter = (SelectionAdapter)lView.getAdapter();

        //other selections are kept for data key 115
        boolean bIsNoFlag = dataKey == 115;
        boolean bIsNoneSelected = false;
        String itemStr = "";

        // Only data key 115 with a real clicked row can trigger the exclusive answer.
        if (dataKey == 115 && pos >= 0) {
            if (lView.getAdapter().getItem(pos) != null && lView.getAdapter().getItem(pos) instanceof SelectionItem) {
                itemStr = ((SelectionItem)lView.getAdapter().getItem(pos)).getLabel();
                if (itemStr != null) {
                    if ("i do not wish to answer".equals(itemStr.toLowerCase(Locale.ROOT).trim())) {
                        bIsNoneSelected = true;
                    }
                }
            }
        }

        if (bIsNoneSelected) {
            AppLogger.getInstance().info("RESI_FG", "resetSelections --- bIsNoneSelected");

            //select only the clicked item
            for (int i=0; i<adapter.getCount(); i++) {
                if (adapter.getItem(i) == null) { continue; }
                if (!(adapter.getItem(i) instanceof SelectionItem)) { continue; }

                ((SelectionItem)adapter.getItem(i)).setSelected(i == pos);
            }
        }
        else {
            AppLogger.getInstance().info("RESI_FG", "resetSelections --- has selections");

            //set the selection item list
            for (int i=0; i<adapter.getCount(); i++) {
                if (adapter.getItem(i) == null) { continue; }
                if (!(adapter.getItem(i) instanceof SelectionItem)) { continue; }

                SelectableItem item = (SelectionItem)adapter.getItem(i);
                //select the clicked item if it is not selected yet
                if (i == pos && !item.isSelected()) {
                    item.setSelected(true);
                }
                //deselect the clicked item, and the other items unless they are kept
                else if (i == pos || !bIsNoFlag) {
                    // A second tap on a selected row deselects it. Key 115 keeps the other rows,
                    // which makes it multi-choice. Any other key clears them, which makes it
                    // single-choice. Example: rows 0 and 2 are selected and row 1 is tapped. Key
                    // 115 ends with rows 0, 1 and 2 selected; any other key ends with only row 1.
                    item.setSelected(false);
                }
            }
        }

        // Redraws the rows so the checked state matches the items.
        adapter.notifyDataSetChanged();
    }

    /**
     * Add the selected items to the field intake session.
     *
     * @param sItems
     *            User selected items
     */
    private void setSelection (ArrayList<SelectionItem> sItems) {
        // Null-safe logging, because the count line runs before the null check below.
        AppLogger.getInstance().info("RESI_FG", "setSelection --- START, dataKey:" + dataKey + ", items:" + (sItems != null) + ", count:" + (sItems != null ? sItems.size() : 0));

        //clear the items from the session
        FieldIntakeSession.getInstance().setItem(dataKey, false, new SelectionItem());

        //append the items to the session
        if (sItems != null && sItems.size() > 0) {
            //data key 83 also resets data key 102 to a "No" selection
            if (dataKey == 83) {
                // Only for key 83, and only when something is stored: key 102 is cleared and then
                // set to a single "No" item.
                FieldIntakeSession.getInstance().setItem(102, false, new SelectionItem());
                FieldIntakeSession.getInstance().setItem(102, true, new SelectionItem(true, "0", "No", "No"));
            }

            AppLogger.getInstance().info("RESI_FG", "setSelection --- has collection");
            for (SelectionItem item : sItems) {
                // Null entries are skipped. Each other item is appended under this data key.
                if (item == null) { continue; }
                AppLogger.getInstance().info("RESI_FG", "setSelection --- item:" + item.toString());
                FieldIntakeSession.getInstance().setItem(dataKey, true, item);
            }
        }
    }

    /**
     * Create the fragment and get the data key from the field intake callbacks listener
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Depends on onAttach having set the listener, which happens before onCreate.
        dataKey = (listener != null) ? listener.getDataKey() : -1;
        AppLogger.getInstance().info("RESI_FG", "OAC --- dataKey:" + dataKey);
    }

    /**
     * Set the navigation host and field intake callbacks listener
     *
     */
    @Override
    public void onAttach (Context context) {
        super.onAttach(context);

        // The host must implement both interfaces, or these casts throw ClassCastException.
        navigator = (NavigationHost)context;
        listener = (FieldIntakeCallbacks)context;
    }

    /**
     * Create the selection list fragment view
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null) { return super.onCreateView(inflater, container, savedInstanceState); }

        //get the header height
        int rowHeight = AppConfig.getInstance().getRowHeight();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The list sits below the separator, so this id must match the one given to
        // createSeparator.
        params.addRule(RelativeLayout.BELOW, ViewIds.header_separator);

        //create the selection list view
        ListView sListView = new ListView(getActivity());
        sListView.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.primary_background));
        sListView.setId(ViewIds.selection_list);
        sListView.setLayoutParams(params);
        sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View itemView, int position, long rowId) {
                if (listView == null) { return; }
                if (listView.getAdapter() == null) { return; }
                // The position is the adapter index that resetSelections uses to toggle rows.
                if (!(listView.getAdapter() instanceof SelectionAdapter)) { return; }

                //update the selections
                resetSelections(position);
            }
        });

        //create the header container for the view
        RelativeLayout headerContainer = LayoutFactory.createContainer(getActivity(), ViewIds.header_layout, ViewUtils.getColor(getActivity(), ColorIds.primary_background), rowHeight, RelativeLayout.LayoutParams.MATCH_PARENT);

        //create the back button and add it to the header container
        headerContainer.addView(LayoutFactory.createButton(getActivity(), StringResolver.resolve(getActivity(), StringIds.back), this));

        //create the content wrapper for the header and the list
        RelativeLayout wrapper = LayoutFactory.createWrapper(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.content_background), null, null);

        wrapper.addView(headerContainer);
        wrapper.addView(LayoutFactory.createSeparator(getActivity(), ViewIds.header_separator, ViewIds.header_layout));
        wrapper.addView(sListView);

        return wrapper;
    }

    /**
     * Handle the back button click.
     *
     */
    @Override
    public void onClick(View v) {
        if (v == null) { return; }

        AppLogger.getInstance().info("RESI_FG", "onClick --- START");

        if (v.getId() == ViewIds.back_button || v.getId() == ViewIds.back_icon) {
            onHardwareAction();
        }
    }

    /**
     * Handle the user back action after storing the selections.
     *
     */
    @Override
    public void onHardwareAction() {
        super.onHardwareAction();

        AppLogger.getInstance().info("RESI_FG", "onHardwareActionDetected --- START");
        // Selections are stored before the listener is notified and before navigating, so both see
        // the updated session.
        findSelections();

        if (listener != null) {
            listener.notifySelected(dataKey);
        }

        if (navigator != null) {
            navigator.navigateTo("RegistrationSelectItemFG", 4);
        }
    }

    /**
     * Create the list adapter and bind it to the list view.
     *
     */
    @Override
    public void onStart() {
        super.onStart();

        // The adapter is rebuilt from the session on every start, so the rows always show what the
        // session currently holds.
        ArrayList<SelectionItem> fields = FieldIntakeSession.getInstance().getItems(dataKey);
        AppLogger.getInstance().info("RESI_FG", "onStart --- dataKey:" + dataKey);
        if (getActivity() == null || getView() == null) { return; }
        if (getView().findViewById(ViewIds.selection_list) == null) { return; }

        //set the list adapter
        ((ListView)getView().findViewById(ViewIds.selection_list)).setAdapter(new SelectionAdapter(getActivity(), fields));
    }
}

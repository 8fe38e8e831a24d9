/*
 * Shows the saved search history passed in the arguments and lets the user rerun or delete
 * entries. Rows come from the SystemQueryItem under "system_query_history", with null records
 * skipped. A tap sends the row's search to the host with action 52, then makes the same navigation
 * call as the back button. When "bUseDeleteSearches" is set, a long press on a search that is not
 * a system resource stores the row's position and opens a confirmation dialog. Confirming sends
 * action 45 and removes the row, adding a placeholder row if the list empties.
 */
package app.jobdetail;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;
import com.dranetro.common.services.core.search.SystemQueryItem;

import java.util.ArrayList;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import client.app.main.ui.adapters.search.SearchHistoryAdapter;
import client.app.main.ui.fragments.HostActivity;
import app.filebrowser.BaseFragment;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.jobapply.view.LayoutFactory;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import app.jobapply.util.ViewUtils;

public class SearchHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    
    /**
     * Read from the arguments in onCreateView; false turns off long-press deletion entirely.
     */
    boolean useDeleteSearches = false;
    protected HostActivity listener = null;
    /**
     * Row awaiting delete confirmation, or -1 when there is none. onItemLongClick sets it and
     * Cancel resets it.
     */
    private int selectedPosition = -1;
    /**
     * Holds at most one dialog, since showDeleteConfirmation dismisses the previous one first;
     * onPause and onStop use it to close the dialog.
     */
    private AlertDialog alertDialog = null;

    /**
     * Nothing is shown when the activity is gone or finishing, but the position stored by the long
     * press stays set.
     */
    private void showDeleteConfirmation() {
        dismissAlertDialog();
        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialog.Builder innerBuilder = new ThemedAlertBuilder(getActivity());
            innerBuilder.setTitle(StringResolver.resolve(getActivity(), StringIds.deleteTitle));
            innerBuilder.setMessage(StringResolver.resolve(getActivity(), StringIds.deleteMessage));
            innerBuilder.setPositiveButton(StringResolver.resolve(getActivity(), StringIds.deleteLabel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteSelectedSearch();
                }
            });
            innerBuilder.setNegativeButton(StringResolver.resolve(getActivity(), StringIds.cancelLabel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    selectedPosition = -1;
                }
            });
            alertDialog = innerBuilder.show();
        }
    }

    /**
     * Dismisses the dialog if it is showing and always drops the reference, so a second call does
     * nothing.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    /**
     * Checks the stored position against the current adapter again, because rows can change
     * between the long press and the confirmation. An out-of-range position or a row that is not a
     * search is ignored. Example: with three rows and selectedPosition 2, the third row's search
     * is sent to the host with action 45 and the row is removed. Removing the only remaining row
     * leaves a single placeholder.
     */
    private void deleteSelectedSearch() {
        if (getView() != null && getView().findViewById(ViewIds.historyList) != null &&
                selectedPosition != -1) {

            ListView list = getView().findViewById(ViewIds.historyList);

            if (list.getAdapter() != null && list.getAdapter() instanceof SearchHistoryAdapter &&
                    selectedPosition >= 0 && selectedPosition < list.getAdapter().getCount() &&
                    list.getAdapter().getItem(selectedPosition) != null) {

                SearchHistoryAdapter adapter = (SearchHistoryAdapter) list.getAdapter();

                if (adapter.getItem(selectedPosition) instanceof SlideMenuSearchItem) {
                    SlideMenuSearchItem item = (SlideMenuSearchItem) (list.getAdapter().getItem(selectedPosition));
                    // The host is told only when the row carries a search, but the row leaves the
                    // adapter either way.
                    if (listener != null && item.getSearch() != null) {
                        AppLogger.getInstance().debug("SHFG", "completeAlertAction --- del");
                        addFragmentTrace("|deleteSearchHistory");
                        listener.dispatchSearchAction(45, item.getSearch());
                    }
                    adapter.remove(item);
                    if (adapter.getCount() == 0) {
                        // The placeholder is a plain SlideMenuItem, so the click and long-press
                        // handlers, which act only on SlideMenuSearchItem rows, ignore it.
                        adapter.add(new SlideMenuItem(StringResolver.resolve(getActivity(), StringIds.emptyHistoryLabel)));
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        listener = (HostActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments or a missing key both count as false.
        useDeleteSearches = getArguments() != null && getArguments().getBoolean("bUseDeleteSearches");
        // One spacing unit for the current theme, used below for the header margin and the
        // container padding.
        int unit = ViewUtils.scaledSpacing(1, AppConfig.getInstance().getThemeId());

        ArrayList<SlideMenuItem> items = new ArrayList<>();
        // Only a SystemQueryItem is accepted; any other stored value leaves the list empty.
        if (getArguments() != null && getArguments().getSerializable("system_query_history") != null &&
                getArguments().getSerializable("system_query_history") instanceof SystemQueryItem) {
            SystemQueryItem historyItem = (SystemQueryItem) (getArguments().getSerializable("system_query_history"));
            if (historyItem != null && historyItem.getRecords() != null && historyItem.getRecords().size() > 0) {
                for (SlideMenuItem option : historyItem.getRecords()) {
                    if (option == null) {
                        continue;
                    }
                    items.add(option);
                }
            }
        }

        // configuration of Search history page
        RelativeLayout root = LayoutFactory.createLayout(getActivity(), ViewIds.rootId, ViewUtils.resolveColor(getActivity(), ColorIds.background), LayoutFactory.getHeaderHeight(getActivity(), ViewIds.headerId), ViewGroup.LayoutParams.MATCH_PARENT);
        View back = LayoutFactory.createButton(getActivity(), StringResolver.resolve(getActivity(), StringIds.backLabel), new View.OnClickListener() {
            // Handle on-click events for back label.
            public void onClick(View view) {
                addFragmentTrace("|backFromSearchHistory");
                if (listener != null) {
                    listener.navigateTo("SearchHistoryFG");
                }
            }
        });
        root.addView(back);

        View titleLabel = LayoutFactory.createTextView(getActivity(), 0, ViewUtils.getPadding(getActivity()), StringResolver.resolve(getActivity(), StringIds.searchHistoryHeader), ViewUtils.resolveColor(getActivity(), ColorIds.background));
        root.addView(titleLabel);

        TextView historyTitle = new TextView(getActivity());
        historyTitle.setContentDescription(StringResolver.resolve(getActivity(), StringIds.historyHeaderText));
        historyTitle.setGravity(Gravity.CENTER);
        historyTitle.setId(ViewIds.historyHeader);
        historyTitle.setText(StringResolver.resolve(getActivity(), StringIds.historyHeaderText));
        historyTitle.setTextColor(ViewUtils.resolveColor(getActivity(), ColorIds.textColor));
        historyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams defaultHistoryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        defaultHistoryParams.bottomMargin = unit;
        historyTitle.setLayoutParams(defaultHistoryParams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, ViewIds.topBarId);

        RelativeLayout historyContainer = new RelativeLayout(getActivity());
        historyContainer.setId(ViewIds.historyContainer);
        historyContainer.setBackgroundColor(-1430208320);
        historyContainer.setPadding(0, unit, 0, unit);
        historyContainer.setLayoutParams(params);
        historyContainer.addView(historyTitle);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, ViewIds.listAnchorId);

        ListView list = new ListView(getActivity());
        list.setId(ViewIds.historyList);
        list.setLayoutParams(params);
        // Animates the list's child views as rows are added or removed, such as after a delete.
        list.setLayoutTransition(new LayoutTransition());
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);

        ListAdapter adapter = new SearchHistoryAdapter(getActivity(), items, 0);
        list.setAdapter(adapter);

        RelativeLayout contentRoot = LayoutFactory.createScreen(getActivity(), ViewUtils.resolveColor(getActivity(), ColorIds.background), new View.OnClickListener() {
            public void onClick(View view) {
            }
        }, "SearchHistoryFG");

        contentRoot.addView(root);
        contentRoot.addView(LayoutFactory.createSeparator(getActivity(), ViewIds.topBarId, ViewIds.rootId));
        contentRoot.addView(historyContainer);
        contentRoot.addView(LayoutFactory.createSeparator(getActivity(), ViewIds.listAnchorId, ViewIds.historyContainer));
        contentRoot.addView(list);
        return contentRoot;
    }

    /**
     * Only SlideMenuSearchItem rows react, so the placeholder row does nothing. The search is
     * dispatched with action 52 before the navigation call, which uses the same tag as the back
     * button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        AppLogger.getInstance().debug("SHFG", "onItemClick --- pos:" + position);
        addFragmentTrace("|onListItemClick");
        if (getView() != null && getView().findViewById(ViewIds.historyList) != null) {
            ListView list = getView().findViewById(ViewIds.historyList);
            if (list.getAdapter() != null && list.getAdapter().getItem(position) != null &&
                    list.getAdapter() instanceof SearchHistoryAdapter &&
                    list.getAdapter().getItem(position) instanceof SlideMenuSearchItem) {

                SlideMenuSearchItem item = (SlideMenuSearchItem) (list.getAdapter().getItem(position));
                AppLogger.getInstance().debug("SHFG", "oice --- click");
                addFragmentTrace("|searchUsingHistory");
                if (listener != null) {
                    listener.dispatchSearchAction(52, item.getSearch());
                }

                if (listener != null) {
                    listener.navigateTo("SearchHistoryFG");
                }
            }
        }
    }

    /**
     * Always returns true, which consumes the long press so it never also fires onItemClick. Only
     * rows whose search is kept on the device (not a system resource, which the host does not
     * delete) can be deleted, and only when deletion is enabled.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.getInstance().debug("SHFG", "onItemLongClick --- , pos:" + position);
        if (useDeleteSearches && getView() != null && getView().findViewById(ViewIds.historyList) != null) {
            ListView list = getView().findViewById(ViewIds.historyList);
            if (list.getAdapter() != null && position != -1 &&
                    position < list.getAdapter().getCount() &&
                    list.getAdapter().getItem(position) != null) {

                if (list.getAdapter().getItem(position) instanceof SlideMenuSearchItem) {
                    SlideMenuSearchItem item = (SlideMenuSearchItem) list.getAdapter().getItem(position);
                    if (item.getSearch() != null && !item.getSearch().isSystemResource()) {
                        AppLogger.getInstance().debug("SQHLFG", "onItemLongClick --- show alert, pos:" + position);
                        // The position is stored before the dialog opens because the dialog's
                        // button callbacks are not given the row.
                        selectedPosition = position;
                        showDeleteConfirmation();
                    }
                }
            }
        }
        return true;
    }

    /**
     * A pause while the activity stays alive keeps the dialog up. It is closed here only when the
     * activity is gone or finishing.
     */
    @Override
    public void onPause() {
        if (getActivity() == null || getActivity().isFinishing()) {
            dismissAlertDialog();
        }
        super.onPause();
    }

    /**
     * Closes any dialog whenever the fragment stops, so the dialog never outlasts the visible
     * screen.
     */
    @Override
    public void onStop() {
        dismissAlertDialog();
        super.onStop();
    }
}

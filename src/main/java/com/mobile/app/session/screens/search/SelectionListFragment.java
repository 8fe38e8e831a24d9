/*
 * Abstract fragment that shows filter values as text rows in a scrolling vertical list.
 * onCreateView builds the views and then calls refresh, and refresh rebuilds every row from
 * loadItems. Selected items get a check-mark prefix, and a tap on a row passes its item to
 * onItemSelected. Subclasses supply the items, the pick handling and the module tag set on the
 * root view.
 */
package com.mobile.app.session.screens.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranetro.common.services.core.detail.DetailData;

import java.util.List;

import app.ColorIds;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;

/**
 * A list of filter values to pick from; picked ones are marked. Subclasses say where the values
 * come from and what a pick does; refresh shows the current values again.
 */
public abstract class SelectionListFragment extends BaseFragment {

    /**
     * Row container; it stays null until onCreateView runs, and refresh uses that to tell whether
     * the view exists yet.
     */
    private LinearLayout list;

    /** The values to show, or null when there are none. */
    protected abstract List<? extends DetailData> loadItems();

    /** The user picked this value. */
    protected abstract void onItemSelected(DetailData item);

    /** Tag of the module, also set on its root view. */
    protected abstract String getModuleTag();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), null, getModuleTag());
        // The optional header_height argument becomes top padding on the scroll view, so the first
        // row starts below a header; with no arguments it is 0.
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setPadding(0, top, 0, 0);
        scroll.addView(list);
        root.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first fill happens only here, after list is assigned; a call before that would
        // return at refresh's null check.
        refresh();
        return root;
    }

    /** Shows the current values again. */
    public void refresh() {
        // Before onCreateView, or once detached from its activity, refresh does nothing.
        if (list == null || getActivity() == null) {
            return;
        }
        // Rows are cleared before reloading, so a null result from loadItems leaves an empty list
        // rather than the old rows.
        list.removeAllViews();
        List<? extends DetailData> items = loadItems();
        if (items == null) {
            return;
        }
        // 12 dp of padding converted with the screen density, e.g. a density of 2.0 gives 24 px.
        int pad = ViewUtils.dpToPx(12, getResources().getDisplayMetrics().density);
        for (final DetailData item : items) {
            // Null entries are skipped and don't break the loop.
            if (item == null) {
                continue;
            }
            TextView row = new TextView(getActivity());
            row.setText((item.isSelected() ? "\u2713 " : "") + item.getData());
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This handler doesn't refresh the list, so the check marks change only when
                    // refresh runs again.
                    onItemSelected(item);
                }
            });
            list.addView(row);
        }
    }
}

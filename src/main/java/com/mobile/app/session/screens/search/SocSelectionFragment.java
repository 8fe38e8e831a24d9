package com.mobile.app.session.screens.search;

import android.content.Context;

import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.occ.model.SocSelection;
import com.mobile.app.session.screens.SelectionListener;

import java.util.List;

import app.job.util.AppHolder;

/**
 * The SOC occupation groups of the search ("SocSelectionFG"). A pick goes to the host's
 * onUpdateSocSelection.
 */
public class SocSelectionFragment extends SelectionListFragment {

    private SelectionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (context instanceof SelectionListener) ? (SelectionListener) context : null;
    }

    @Override
    protected List<? extends DetailData> loadItems() {
        if (AppHolder.getInstance().getSearchCriteria() == null) {
            return null;
        }
        SocSelection selection = AppHolder.getInstance().getSearchCriteria().getSocSelection();
        return selection != null ? selection.getItems() : null;
    }

    @Override
    protected void onItemSelected(DetailData item) {
        if (listener != null && item instanceof SocData) {
            listener.onUpdateSocSelection(0, (SocData) item);
        }
    }

    @Override
    protected String getModuleTag() {
        return "SocSelectionFG";
    }
}

package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailData;

import java.util.ArrayList;

/** The O*NET occupations the user has chosen for a search. */
public class OnetSelection extends OnetDataList {

    private static final long serialVersionUID = 1L;

    public OnetSelection(ArrayList<OnetData> items) {
        super(items);
    }

    /** The non-null, valid entries. */
    public ArrayList<OnetData> getSelectedItems() {
        ArrayList<OnetData> selected = new ArrayList<>();
        for (OnetData item : getItems()) {
            if (item != null && item.isValid()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public boolean hasSelectedItems() {
        return getSelectedItems().size() > 0;
    }

    /** Same as hasSelectedItems. */
    public boolean isSelected() {
        return hasSelectedItems();
    }

    /** Same as hasSelectedItems. */
    public boolean hasSelection() {
        return hasSelectedItems();
    }

    /**
     * The SOC group of the first chosen occupation, as an entry whose data is the group code.
     * That code names the O*NET file to reload the group's occupations from. Null when nothing
     * with a group is chosen.
     */
    public DetailData getData() {
        for (OnetData item : getSelectedItems()) {
            if (!"".equals(item.getSocGroup().trim())) {
                return new DetailData(item.getSocGroup().trim(), item.getSocGroup().trim(), 17);
            }
        }
        return null;
    }

    /** Same as getData. */
    public DetailData getSelected() {
        return getData();
    }
}

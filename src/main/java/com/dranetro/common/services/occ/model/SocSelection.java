/*
 * Narrows the stored group list to the usable choices. getSelectedItems filters on every call, and
 * hasSelectedItems builds that same filtered list only to test its size.
 */
package com.dranetro.common.services.occ.model;

import java.util.ArrayList;

/** The SOC groups the user has chosen for a search. */
public class SocSelection extends SocDataList {

    private static final long serialVersionUID = 1L;

    public SocSelection(ArrayList<SocData> items) {
        super(items);
    }

    /** The non-null, valid entries. */
    public ArrayList<SocData> getSelectedItems() {
        // A new list is built on each call, so callers can change it without touching the stored
        // items; for [null, invalid, valid] it returns [valid].
        ArrayList<SocData> selected = new ArrayList<>();
        for (SocData item : getItems()) {
            if (item != null && item.isValid()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public boolean hasSelectedItems() {
        return getSelectedItems().size() > 0;
    }
}

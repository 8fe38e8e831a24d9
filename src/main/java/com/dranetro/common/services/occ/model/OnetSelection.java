/*
 * Holds the chosen O*NET occupations and the SOC choices of the same search, and works out which
 * SOC group to list occupations for. getSelectedItems filters the stored list down to valid
 * entries. getData looks at the SOC choices first and the chosen occupations second, and
 * isSelected, hasSelection and getSelected all rest on it. setSocGroups must be called before
 * getData for the SOC choices to count.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailData;

import java.util.ArrayList;

/** The O*NET occupations the user has chosen for a search. */
public class OnetSelection extends OnetDataList {

    private static final long serialVersionUID = 1L;

    /** The SOC choices of the same search; the newest (its filter resource) is the group browsed. */
    private SocSelection socGroups;

    public OnetSelection(ArrayList<OnetData> items) {
        super(items);
    }

    public void setSocGroups(SocSelection socGroups) {
        this.socGroups = socGroups;
    }

    /** The non-null, valid entries. */
    public ArrayList<OnetData> getSelectedItems() {
        ArrayList<OnetData> selected = new ArrayList<>();
        for (OnetData item : getItems()) {
            // Null entries and entries with a blank key or title are skipped, so the result can be
            // shorter than getItems.
            if (item != null && item.isValid()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public boolean hasSelectedItems() {
        return getSelectedItems().size() > 0;
    }

    /** True when there is a SOC group to list the occupations of (getData). */
    public boolean isSelected() {
        // Goes through getData on every call, which scans both lists and builds a new DetailData.
        return getData() != null;
    }

    /** Same as isSelected. */
    public boolean hasSelection() {
        return isSelected();
    }

    /**
     * The SOC group whose occupations are listed, as an entry whose data is the group code, which
     * names the O*NET file to load them from: the newest SOC choice, else the group of the first
     * chosen occupation. Null when there is neither.
     */
    public DetailData getData() {
        if (socGroups != null) {
            for (SocData group : socGroups.getSelectedItems()) {
                // Only SOC entries marked as a filter resource and with non-blank data count; the
                // first such entry, in getSelectedItems order, is used.
                if (group.isFilterResource() && !"".equals(group.getData().trim())) {
                    return new DetailData(group.getData().trim(), group.getData().trim(), 17);
                }
            }
        }
        // For example, with no SOC choices and occupations whose groups are "" and "15", the
        // result has data and key "15" and type 17; the blank group is skipped.
        for (OnetData item : getSelectedItems()) {
            if (!"".equals(item.getSocGroup().trim())) {
                return new DetailData(item.getSocGroup().trim(), item.getSocGroup().trim(), 17);
            }
        }
        // Null means neither source names a group, which makes isSelected false.
        return null;
    }

    /** Same as getData. */
    public DetailData getSelected() {
        return getData();
    }
}

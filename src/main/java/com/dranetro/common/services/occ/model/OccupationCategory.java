/*
 * Holds an occupation group's id, label and four marker icons. The icons are packed into an array
 * in a fixed order, so getIcon can pick one by index.
 */
package com.dranetro.common.services.occ.model;

/**
 * An O*NET occupation group (e.g. 15 = computer and mathematical) with its label and its four
 * map marker drawables. A null id stands for "other".
 */
public class OccupationCategory {

    private final Integer id;
    private final String label;
    // normal, selected, preferred, preferred + selected
    private final int[] icons;

    public OccupationCategory(Integer id, String label, int icon, int selectedIcon, int preferredIcon, int preferredSelectedIcon) {
        this.id = id;
        this.label = label;
        this.icons = new int[]{icon, selectedIcon, preferredIcon, preferredSelectedIcon};
    }

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /** Icon 0 normal, 1 selected, 2 preferred, 3 preferred and selected; others give the normal icon. */
    public int getIcon(int index) {
        // Out-of-range indexes fall back to the normal icon: getIcon(4) and getIcon(-1) both
        // return icons[0].
        return index >= 0 && index < icons.length ? icons[index] : icons[0];
    }
}

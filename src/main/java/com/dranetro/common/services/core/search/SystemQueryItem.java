/*
 * Packs a list of history lines into one Serializable object, so it can travel as a single
 * argument.
 */
package com.dranetro.common.services.core.search;

import com.dranetro.common.services.core.menu.SlideMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The previous searches handed to the history module as one Serializable argument. */
public class SystemQueryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<SlideMenuItem> records;

    public SystemQueryItem(List<? extends SlideMenuItem> records) {
        // The list is copied, so later changes to the caller's list do not reach this item, and a
        // null list gives an empty one. The wildcard lets a list of a subclass be stored as
        // SlideMenuItem. getRecords returns the copy itself.
        this.records = records != null ? new ArrayList<SlideMenuItem>(records) : new ArrayList<SlideMenuItem>();
    }

    public ArrayList<SlideMenuItem> getRecords() {
        return records;
    }
}

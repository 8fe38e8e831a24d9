/*
 * Wraps a list of OnetData entries in one Serializable object; the list is kept as given, never
 * copied, and is never null.
 */
package com.dranetro.common.services.occ.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A plain list of OnetData entries. */
public class OnetDataList implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<OnetData> items;

    public OnetDataList(ArrayList<OnetData> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    public ArrayList<OnetData> getItems() {
        return items;
    }

    public void setItems(ArrayList<OnetData> items) {
        // Null becomes a new empty list, as in the constructor.
        this.items = items != null ? items : new ArrayList<>();
    }
}

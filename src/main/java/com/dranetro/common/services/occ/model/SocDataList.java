/*
 * A serializable holder for an occupation group list whose getter never returns null.
 */
package com.dranetro.common.services.occ.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A plain list of SocData entries. */
public class SocDataList implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<SocData> items;

    public SocDataList(ArrayList<SocData> items) {
        // A null list becomes a new empty one. A non-null list is kept as given, not copied, so
        // later changes the caller makes to it show through here.
        this.items = items != null ? items : new ArrayList<>();
    }

    public ArrayList<SocData> getItems() {
        return items;
    }

    public void setItems(ArrayList<SocData> items) {
        this.items = items != null ? items : new ArrayList<>();
    }
}

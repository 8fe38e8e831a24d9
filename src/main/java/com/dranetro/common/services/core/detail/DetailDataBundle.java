/*
 * Groups a list of DetailData entries with the filter type they were loaded for; the type is fixed
 * at construction, while the list can be replaced.
 */
package com.dranetro.common.services.core.detail;

import java.io.Serializable;
import java.util.ArrayList;

/** The entries of one filter list together with the filter type they were loaded for. */
public class DetailDataBundle implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int type;
    /**
     * Never null: it starts empty, and setKeyValueData turns null into a new empty list.
     * getKeyValueData returns this list itself, so callers who add to it change the bundle.
     */
    private ArrayList<DetailData> keyValueData = new ArrayList<>();

    /** An empty bundle without a filter type (0). */
    public DetailDataBundle() {
        this(0);
    }

    public DetailDataBundle(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public ArrayList<DetailData> getKeyValueData() {
        return keyValueData;
    }

    public void setKeyValueData(ArrayList<DetailData> keyValueData) {
        this.keyValueData = keyValueData != null ? keyValueData : new ArrayList<>();
    }

    @Override
    public String toString() {
        // Shows only the entry count, not the entries.
        return getClass().getSimpleName() + "{type=" + type + ", entries=" + keyValueData.size() + "}";
    }
}

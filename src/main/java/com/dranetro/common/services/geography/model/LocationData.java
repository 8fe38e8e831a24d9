/*
 * Extends DetailData with the code of the enclosing area, so each entry records which parent area
 * it belongs to.
 */
package com.dranetro.common.services.geography.model;

import com.dranetro.common.services.core.detail.DetailData;

/** A place in a location list (state, country, city, county, ZIP), with the area it lies in. */
public class LocationData extends DetailData {

    private static final long serialVersionUID = 1L;

    // The enclosing area, e.g. the state code of a city; "" for top-level lists
    private final String parent;

    public LocationData(String data, String key, String parent, int type) {
        super(data, key, type);
        // Null becomes an empty string, as it does for key and data.
        this.parent = parent != null ? parent : "";
    }

    public String getParent() {
        return parent;
    }
}

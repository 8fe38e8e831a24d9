/*
 * Marks a DetailDataBundle as holding location entries; it adds no state and requires a filter
 * type.
 */
package com.dranetro.common.services.geography.model;

import com.dranetro.common.services.core.detail.DetailDataBundle;

/** A filter list of LocationData entries. */
public class LocationDataBundle extends DetailDataBundle {

    private static final long serialVersionUID = 1L;

    public LocationDataBundle(int type) {
        super(type);
    }
}

/*
 * Marks a DetailDataBundle as holding MocData entries; it adds no state beyond the filter type.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailDataBundle;

/** A filter list of MocData entries. */
public class MocDataBundle extends DetailDataBundle {

    private static final long serialVersionUID = 1L;

    public MocDataBundle(int type) {
        super(type);
    }
}

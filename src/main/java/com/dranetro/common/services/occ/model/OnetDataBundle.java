/*
 * Marks a DetailDataBundle as holding OnetData entries; it adds no state beyond the filter type.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailDataBundle;

/** A filter list of OnetData entries. */
public class OnetDataBundle extends DetailDataBundle {

    private static final long serialVersionUID = 1L;

    public OnetDataBundle(int type) {
        super(type);
    }
}

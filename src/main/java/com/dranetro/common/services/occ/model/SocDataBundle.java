/*
 * Adds no state or behaviour of its own and only forwards the list type to DetailDataBundle.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailDataBundle;

/** A filter list of SocData entries. */
public class SocDataBundle extends DetailDataBundle {

    private static final long serialVersionUID = 1L;

    public SocDataBundle(int type) {
        super(type);
    }
}

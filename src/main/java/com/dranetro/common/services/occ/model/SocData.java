/*
 * Holds one occupation group as a detail entry that can also carry a filter-resource mark; the
 * mark starts false and changes only through setAsFilterResource.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailData;

/**
 * A SOC occupation group: its title (the key, "All"/"Todo" for every group) and its code (the
 * data, which also names the group's O*NET file). The newest SOC choice is the filter resource.
 */
public class SocData extends DetailData {

    private static final long serialVersionUID = 1L;

    private boolean filterResource;

    public SocData(String title, String code) {
        // The parent gets the code first and the title second, the reverse of this constructor's
        // order; 16 is passed through unchanged.
        super(code, title, 16);
    }

    public boolean isFilterResource() {
        return filterResource;
    }

    public void setAsFilterResource(boolean filterResource) {
        this.filterResource = filterResource;
    }
}

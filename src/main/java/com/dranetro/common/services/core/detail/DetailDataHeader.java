/*
 * Represents an index letter in a filter list by using the title as both data and key, with type
 * 0, and by reporting itself as never valid.
 */
package com.dranetro.common.services.core.detail;

/** A section header (an index letter) in a filter list; it is never a selectable entry. */
public class DetailDataHeader extends DetailData {

    private static final long serialVersionUID = 1L;

    public DetailDataHeader(String title) {
        super(title, title, 0);
    }

    @Override
    public boolean isValid() {
        // As a result, isNotValid is always true for headers.
        return false;
    }
}

/*
 * Packs a list of job headers into one Serializable object, so a module receives it as a single
 * argument.
 */
package com.dranetro.common.services.core.search;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A server-held job list (saved or recently viewed jobs) handed to a module as one argument. */
public class SystemServicesItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<VosJobSearchHeader> records;

    public SystemServicesItem(List<VosJobSearchHeader> records) {
        // The given list is copied, so the caller's later changes do not affect the item, and null
        // yields an empty list. getRecords hands out this copy itself.
        this.records = records != null ? new ArrayList<>(records) : new ArrayList<VosJobSearchHeader>();
    }

    public ArrayList<VosJobSearchHeader> getRecords() {
        return records;
    }
}

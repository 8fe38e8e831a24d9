/*
 * Extends SearchSelection with an id, so an entry of a values list carries the picked code and
 * text together with the record it came from.
 */
package com.dranetro.common.services.core.search;

/**
 * An entry of a filter values list (SearchFilterValuesFragment): the filter type, the entry's id
 * (a resume's id, 0 for the default entry), its label as text and its value as code.
 */
public class FilterOption extends SearchSelection {

    private static final long serialVersionUID = 1L;

    private final int id;

    /** enabled: every entry of the list is offered (true); not kept. */
    public FilterOption(int type, boolean enabled, int id, String label, String value) {
        // The parameter order differs from SearchSelection: value becomes the code and label
        // becomes the text.
        super(type, value, label);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

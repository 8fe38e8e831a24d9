/*
 * Holds a fixed, non-null label for a menu or history line; toString returns it, so list adapters
 * display the label directly.
 */
package com.dranetro.common.services.core.menu;

import java.io.Serializable;

/** A line of the side menu or of the search history list, shown by its label. */
public class SlideMenuItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String label;

    public SlideMenuItem(String label) {
        // Null becomes an empty string, so the label is never null.
        this.label = label != null ? label : "";
    }

    public String getLabel() {
        return label;
    }

    /** The label, as list adapters show it. */
    @Override
    public String toString() {
        return label;
    }
}

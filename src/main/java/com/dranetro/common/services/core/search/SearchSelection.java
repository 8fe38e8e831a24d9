/*
 * Carries an immutable picked value, with its filter type, from a values list back to the search
 * options; the code and text are never null.
 */
package com.dranetro.common.services.core.search;

import java.io.Serializable;

/** A value picked in a filter values list, handed back to the search options: type, code and text. */
public class SearchSelection implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int bundleType;
    private final String code;
    private final String text;

    public SearchSelection(int bundleType, String code, String text) {
        this.bundleType = bundleType;
        // A null code or text becomes an empty string, so receivers can compare them without null
        // checks.
        this.code = code != null ? code : "";
        this.text = text != null ? text : "";
    }

    /** The filter type the value belongs to (10-17, as in DetailDataBundle). */
    public int getBundleType() {
        return bundleType;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "SearchSelection{type=" + bundleType + ", code=" + code + ", text=" + text + "}";
    }
}

/*
 * Holds an immutable pair of validity flag and query type for a checked query; both are set once
 * in the constructor and only read afterwards.
 */
package com.dranetro.common.services.core.search;

import java.io.Serializable;

/**
 * The outcome of checking a smart-search query: valid or not, and the query type (1 to 3 can
 * be searched; for an invalid query the type tells what is wrong).
 */
public class QueryValidation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean valid;
    /**
     * The type is kept for invalid queries too, so callers read it in both cases.
     */
    private final int type;

    public QueryValidation(boolean valid, int type) {
        this.valid = valid;
        this.type = type;
    }

    public boolean isValid() {
        return valid;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "QueryValidation{valid=" + valid + ", type=" + type + "}";
    }
}

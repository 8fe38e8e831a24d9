/*
 * Wraps a previous search request as a history line. The constructor derives the label once from
 * the request through labelOf and keeps the request and its count alongside it.
 */
package com.dranetro.common.services.core.menu;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

/** A previous search in the history list, labelled by its keywords and place, with its job count. */
public class SlideMenuSearchItem extends SlideMenuItem {

    private static final long serialVersionUID = 1L;

    private final VosJobSearchRequest search;
    private final int count;

    /** A search whose job count is not known yet (0). */
    public SlideMenuSearchItem(VosJobSearchRequest search) {
        this(search, 0);
    }

    public SlideMenuSearchItem(VosJobSearchRequest search, int count) {
        // The label is computed before the fields are set, which is why labelOf is static and
        // takes the request as its argument.
        super(labelOf(search));
        this.search = search;
        this.count = count;
    }

    public VosJobSearchRequest getSearch() {
        return search;
    }

    public int getCount() {
        return count;
    }

    private static String labelOf(VosJobSearchRequest search) {
        // A null request gives an empty label.
        if (search == null) {
            return "";
        }
        StringBuilder label = new StringBuilder(search.getKeywords().trim());
        // The place is the first non-blank value among city, ZIP and state, in that order.
        String place = !"".equals(search.getCity().trim()) ? search.getCity().trim()
                : !"".equals(search.getZip().trim()) ? search.getZip().trim() : search.getState().trim();
        if (!"".equals(place)) {
            // The separator is added only when keywords came first: keywords "nurse" with state
            // "TX" give "nurse - TX", while no keywords with city "Austin" give "Austin".
            label.append(label.length() > 0 ? " - " : "").append(place);
        }
        return label.toString();
    }
}

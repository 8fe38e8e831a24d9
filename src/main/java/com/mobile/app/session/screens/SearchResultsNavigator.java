/*
 * A pair of search-filter callbacks: one asks for the values of a filter type by number, the other
 * returns a chosen SearchSelection.
 */
package com.mobile.app.session.screens;

import com.dranetro.common.services.core.search.SearchSelection;

/**
 * Opens the search filter lists and applies a chosen filter to the search options.
 */
public interface SearchResultsNavigator {

    /** Loads the values of one filter type and shows them. */
    void getSearchFilterData(int iType);

    void applySearchFilter(SearchSelection filter);
}

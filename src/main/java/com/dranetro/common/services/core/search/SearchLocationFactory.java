/*
 * Builds a SearchLocation by reading the session's SearchFilter and splitting its location text
 * with SearchOptionsFragment.parsePlace.
 */
package com.dranetro.common.services.core.search;

import android.content.Context;

import app.core.common.util.session.SessionData;
import app.core.common.ui.modules.lists.SearchOptionsFragment;
import lib.mobile.common.core.model.SearchFilter;

/** Builds the search location from the session's search place. */
public final class SearchLocationFactory {

    private SearchLocationFactory() {
    }

    /** The place of the session's search criteria ("City, ST", "ST" or a ZIP); empty when none is set. */
    public static SearchLocation fromContext(Context context) {
        SearchLocation location = new SearchLocation();
        SearchFilter filter = SessionData.getInstance().getFilter();
        // The parsed array is read as the city at index 0, the state at 1 and the ZIP at 2; the
        // state value fills both the code and the name.
        String[] place = filter != null ? SearchOptionsFragment.parsePlace(filter.getLocationText()) : null;
        // With no session filter, or when parsePlace returns null, the location stays empty and
        // isValid is false.
        if (place != null) {
            location.setCity(place[0]);
            location.setState(place[1], place[1]);
            location.setZip(place[2]);
            // The county is not taken from the parsed text but straight from the filter.
            location.setCounty(filter.getCounty());
        }
        return location;
    }
}

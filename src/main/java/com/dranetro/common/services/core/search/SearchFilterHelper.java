/*
 * Copies criteria from a JobSearchResponse's echoed request into the session's SearchFilter. The
 * filter is read from SessionData, created through SearchDataFactory when missing, updated field
 * by field and stored back, so later screens see the criteria the server actually searched with.
 */
package com.dranetro.common.services.core.search;

import android.content.Context;

import app.core.common.util.session.SessionData;
import app.core.network.search.responses.JobSearchResponse;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import lib.mobile.common.core.model.SearchFilter;

/** Takes the search criteria of the session from a search the server answered. */
public class SearchFilterHelper {

    /**
     * Copies the echoed request's keywords, place, job time and job type into the
     * session's criteria (created when there are none). A response without a request changes
     * nothing.
     */
    public static void applyFilter(Context context, JobSearchResponse response) {
        if (response == null || response.getRequest() == null) {
            return;
        }
        VosJobSearchRequest request = response.getRequest();
        // The existing filter is updated in place, so any field not set below keeps its previous
        // value.
        SearchFilter filter = SessionData.getInstance().getFilter();
        if (filter == null) {
            filter = SearchDataFactory.create(context);
        }
        filter.setQuery(request.getKeywords());
        // The place is chosen by priority: a non-blank ZIP wins, then a city (with its state),
        // then a state alone. When all three are blank, the filter's location is left as it was.
        if (!"".equals(request.getZip().trim())) {
            filter.setLocation(request.getZip(), request.getZip());
        } else if (!"".equals(request.getCity().trim())) {
            filter.setCity(request.getCity());
            filter.setLocation(request.getCity(), request.getState());
        } else if (!"".equals(request.getState().trim())) {
            filter.setLocation(request.getState(), request.getState());
        }
        filter.setJobTime(request.getJobTime());
        filter.setJobType(request.getJobType());
        // Storing the filter back matters when it was newly created; for an existing filter it
        // sets the same object again.
        SessionData.getInstance().setFilter(filter);
    }
}

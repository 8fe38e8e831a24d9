/*
 * Adds no members to SearchRequestsResponse; it only gives the previous-searches answer a type of
 * its own.
 */
package core.modules.services.search.results;

import app.core.network.search.responses.SearchRequestsResponse;

/** The previous-searches answer as PreviousSearchesTask delivers it. */
public class SearchRequestResult extends SearchRequestsResponse {

    private static final long serialVersionUID = 1L;
}

/*
 * Adds no members to JobSearchResponse; all parsing and fields come from the parent class.
 */
package core.modules.services.search.results;

import app.core.network.search.responses.JobSearchResponse;

/** The job search answer as the search tasks deliver it to their callbacks. */
public class JobSearchResult extends JobSearchResponse {

    private static final long serialVersionUID = 1L;
}

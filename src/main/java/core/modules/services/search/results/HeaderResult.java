/*
 * A JobDetailResponse with no members of its own, so all parsing and fields are inherited.
 */
package core.modules.services.search.results;

import app.core.network.search.responses.JobDetailResponse;

/** The answer to a job header action (clear a saved or recent job). */
public class HeaderResult extends JobDetailResponse {

    private static final long serialVersionUID = 1L;
}

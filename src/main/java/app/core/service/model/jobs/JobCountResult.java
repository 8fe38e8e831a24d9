/*
 * Subclasses JobCountResponse without new members, giving the answer its own type with a fixed
 * serial version.
 */
package app.core.service.model.jobs;

import app.core.network.search.responses.JobCountResponse;

/** The saved-search count answer as UpdateSearchTask delivers it. */
public class JobCountResult extends JobCountResponse {

    private static final long serialVersionUID = 1L;
}

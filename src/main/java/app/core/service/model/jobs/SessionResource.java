/*
 * Subclasses JobSearchResult without new members, giving the stored job list its own type with a
 * fixed serial version.
 */
package app.core.service.model.jobs;

import core.modules.services.search.results.JobSearchResult;

/** A user's stored job list (favorites 5, recently viewed 7) as SystemJobsTask delivers it. */
public class SessionResource extends JobSearchResult {

    private static final long serialVersionUID = 1L;
}

/*
 * Subclasses HeaderResult without new members, giving the answer its own type with a fixed serial
 * version.
 */
package app.core.service.model.jobs;

import core.modules.services.search.results.HeaderResult;

/** The job detail answer as JobDetailTask delivers it. */
public class JobDetail extends HeaderResult {

    private static final long serialVersionUID = 1L;
}

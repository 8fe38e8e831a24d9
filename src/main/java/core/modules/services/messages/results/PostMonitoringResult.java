/*
 * Subclasses PostMonitorResponse without adding members, so parsing and fields come entirely from
 * the parent.
 */
package core.modules.services.messages.results;

import app.core.network.messages.responses.PostMonitorResponse;

/** The post monitoring answer as PostMonitorTask delivers it. */
public class PostMonitoringResult extends PostMonitorResponse {

    private static final long serialVersionUID = 1L;
}

/*
 * Adds nothing to JobSearchTask: it has the same request type and the same JobSearchResult, and
 * the callback is passed through.
 */
package app.core.network.search.tasks;

import core.modules.services.search.results.JobSearchResult;
import lib.mobile.services.api.client.ResultCallback;

/** Runs a validated smart-search query; the answer is a job search, sent as one. */
public class QueryValidationTask extends JobSearchTask {

    public QueryValidationTask(ResultCallback<? super JobSearchResult> callback) {
        super(callback);
    }
}

/*
 * Sends a VosJobSearchRequest and yields a JobSearchResult. newResult makes a new, empty result on
 * each call, and QueryValidationTask reuses this class unchanged.
 */
package app.core.network.search.tasks;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import app.core.service.api.client.HttpTask;
import core.modules.services.search.results.JobSearchResult;
import lib.mobile.services.api.client.ResultCallback;

/** Runs a job search (startup or user search). */
public class JobSearchTask extends HttpTask<VosJobSearchRequest, JobSearchResult> {

    public JobSearchTask(ResultCallback<? super JobSearchResult> callback) {
        super(callback);
    }

    @Override
    protected JobSearchResult newResult() {
        return new JobSearchResult();
    }
}

/*
 * Sends a VosJobSearchRequest that names the stored list and yields a SessionResource. newResult
 * returns a new, empty one on each call, and the callback goes to HttpTask unchanged.
 */
package app.core.network.search.tasks;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import app.core.service.api.client.HttpTask;
import app.core.service.model.jobs.SessionResource;
import lib.mobile.services.api.client.ResultCallback;

/** Loads a user's stored job list (favorites 5, recently viewed 7). */
public class SystemJobsTask extends HttpTask<VosJobSearchRequest, SessionResource> {

    public SystemJobsTask(ResultCallback<? super SessionResource> callback) {
        super(callback);
    }

    @Override
    protected SessionResource newResult() {
        return new SessionResource();
    }
}

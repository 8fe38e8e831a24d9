/*
 * Sends a VosJobDetailRequest and produces a JobDetail. newResult returns a new, empty JobDetail
 * on each call, and the callback goes straight to HttpTask.
 */
package app.core.network.search.tasks;

import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;

import app.core.service.api.client.HttpTask;
import app.core.service.model.jobs.JobDetail;
import lib.mobile.services.api.client.ResultCallback;

/** Loads the details of one job. */
public class JobDetailTask extends HttpTask<VosJobDetailRequest, JobDetail> {

    public JobDetailTask(ResultCallback<? super JobDetail> callback) {
        super(callback);
    }

    @Override
    protected JobDetail newResult() {
        return new JobDetail();
    }
}

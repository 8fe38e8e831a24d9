package app.core.network.search.tasks;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONObject;

import app.core.service.api.client.HttpTask;
import core.modules.services.search.results.JobSearchResult;
import lib.mobile.services.api.client.ResultCallback;

/** Runs a validated smart-search query; the answer is a job search. */
public class QueryValidationTask extends HttpTask<VosJobSearchRequest, JobSearchResult> {

    public QueryValidationTask(ResultCallback<? super JobSearchResult> callback) {
        super(callback);
    }

    @Override
    protected JobSearchResult newResult() {
        return new JobSearchResult();
    }

    @Override
    protected BaseHttpRequest target(VosJobSearchRequest request) {
        return request.getBaseHttpRequest();
    }

    @Override
    protected JSONObject payload(VosJobSearchRequest request) {
        return request.toJson();
    }
}

/*
 * Sends a user-connection request and yields a SearchRequestResult for the saved searches.
 * newResult returns a new, empty result on each call, and the callback passes straight to
 * HttpTask.
 */
package app.core.network.search.tasks;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.service.api.client.HttpTask;
import core.modules.services.search.results.SearchRequestResult;
import lib.mobile.services.api.client.ResultCallback;

/** Loads the user's previous searches. */
public class PreviousSearchesTask extends HttpTask<VosUserConnectionRequest, SearchRequestResult> {

    public PreviousSearchesTask(ResultCallback<? super SearchRequestResult> callback) {
        super(callback);
    }

    @Override
    protected SearchRequestResult newResult() {
        return new SearchRequestResult();
    }
}

/*
 * Requests the user's resume list through ApplyRequestTask with a ResumeListResponse result.
 * Before the request runs, it tells the callback the work has started and passes the label to show
 * with the progress.
 */
package client.app.common.data.tasks;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeListResponse;
import com.mobile.services.apply.tasks.ApplyRequestTask;

import lib.mobile.services.api.client.ResultCallback;

/** Fetches the user's resumes (apply/resumes); the start hook gets the label shown with the progress. */
public class ResumeRetrievalTask extends ApplyRequestTask<ResumeListResponse> {

    private final String label;
    private final ResultCallback<ResumeListResponse> callback;

    public ResumeRetrievalTask(String label, ResultCallback<ResumeListResponse> callback) {
        // The superclass gets the same callback and a factory that builds the empty
        // ResumeListResponse to fill.
        super(callback, ResumeListResponse::new);
        this.label = label;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // A null callback is accepted; then no start notice is sent.
        if (callback != null) {
            callback.onProcessStart(label);
        }
    }
}

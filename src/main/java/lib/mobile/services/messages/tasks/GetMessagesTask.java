/*
 * Extends HttpTask to fetch messages for one request type. The constructor wraps the caller's
 * callback: the start hook is passed on straight away on the task's thread, and the finish hook is
 * posted to the main looper. The request type is written into the response twice, when the
 * response is made in newResult and again after the base run. This way the callback always sees
 * the box that was asked for.
 */
package lib.mobile.services.messages.tasks;

import android.os.Handler;
import android.os.Looper;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.network.messages.responses.MessagesResponse;
import app.core.service.api.client.HttpTask;
import lib.mobile.services.api.client.ResultCallback;

/**
 * Loads a box's messages (request type 0-4) or one message (5). The answer is marked with the
 * request type and handed to the callback on the main thread, where the message center shows it.
 */
public class GetMessagesTask extends HttpTask<VosUserConnectionRequest, MessagesResponse> {

    /**
     * The type is fixed for the task's lifetime and is read by both newResult and run.
     */
    private final int requestType;

    public GetMessagesTask(int requestType, final ResultCallback<MessagesResponse> callback) {
        // The callback is wrapped here because the base constructor is given only the callback,
        // before requestType is set.
        super(new ResultCallback<MessagesResponse>() {
            @Override
            public void onProcessStart(String reason) {
                callback.onProcessStart(reason);
            }

            @Override
            public void onProcessFinished(final MessagesResponse result) {
                // A new main-looper Handler is made for each result, so the callback runs later on
                // the main thread, after the work already queued there, even when the task
                // finishes on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProcessFinished(result);
                    }
                });
            }
        });
        this.requestType = requestType;
    }

    @Override
    protected MessagesResponse newResult() {
        MessagesResponse response = new MessagesResponse();
        // Setting the type on the new response means the box type is present before anything is
        // read into it.
        response.setBoxType(requestType);
        return response;
    }

    @Override
    protected MessagesResponse run(VosUserConnectionRequest[] requests) {
        MessagesResponse response = super.run(requests);
        // The answer belongs to the box asked for, whatever the body says.
        response.setBoxType(requestType);
        return response;
    }
}

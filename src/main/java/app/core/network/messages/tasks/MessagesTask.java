/*
 * Binds the base HttpTask to a user-connection request and a MessagesResult. newResult returns a
 * new, empty result on each call, and the caller's callback is passed through.
 */
package app.core.network.messages.tasks;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.service.api.client.HttpTask;
import app.core.service.messages.model.MessagesResult;
import lib.mobile.services.api.client.ResultCallback;

/** Loads the user's message summary (unread count). */
public class MessagesTask extends HttpTask<VosUserConnectionRequest, MessagesResult> {

    public MessagesTask(ResultCallback<? super MessagesResult> callback) {
        super(callback);
    }

    @Override
    protected MessagesResult newResult() {
        return new MessagesResult();
    }
}

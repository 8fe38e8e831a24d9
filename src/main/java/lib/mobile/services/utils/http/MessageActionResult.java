package lib.mobile.services.utils.http;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.service.api.response.HttpResult;

/** Answer to a message action: 0 delete, 1 send, 2 reply. */
public class MessageActionResult extends HttpResult {

    private static final long serialVersionUID = 1L;

    /**
     * The code is stored as given and is never checked against the three values.
     */
    private final int actionType;

    public MessageActionResult(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    @Override
    public VosUserConnectionRequest getRequest() {
        // Returns null when no request is set or the request is of another type, so callers must
        // check for null before using it.
        return super.getRequest() instanceof VosUserConnectionRequest ? (VosUserConnectionRequest) super.getRequest() : null;
    }
}

/*
 * Posts a profile application request on the calling thread and wraps the answer in a result
 * holder. Both public methods share send. It records the request on the holder, then posts the
 * request's JSON through HttpTask to the URL and with the timeouts of its base HTTP request.
 * Finally it lets the holder read the response, and DetailHolder or ResponseHolder parses its own
 * fields from the body.
 */
package core.app.services.client;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.service.api.client.HttpTask;
import app.core.service.api.response.HttpResult;
import core.app.services.client.responses.DetailHolder;
import core.app.services.client.responses.ResponseHolder;

/** Sends the profile-based application's requests on the calling thread (not the UI thread). */
public class ConnectionClient {

    /** The profile detail the application would send. */
    public DetailHolder requestDetail(VosUserConnectionRequest request) {
        return send(request, new DetailHolder());
    }

    /** Sends the application; the holder lists what is still missing. */
    public ResponseHolder sendRequest(VosUserConnectionRequest request) {
        return send(request, new ResponseHolder());
    }

    private static <R extends HttpResult> R send(VosUserConnectionRequest request, R result) {
        result.setRequest(request);
        // A null request, a missing base request or a missing URL skips the network call. The
        // holder then comes back with only the request set, so callers always get a holder, never
        // null.
        BaseHttpRequest http = request != null ? request.getBaseHttpRequest() : null;
        if (http == null || http.getUrl() == null) {
            return result;
        }
        result.read(HttpTask.post(http.getUrl(), request.toJson(), http.getConnectTimeout(), http.getReadTimeout()));
        return result;
    }
}

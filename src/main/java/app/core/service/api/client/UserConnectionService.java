/*
 * Makes the quick-registration call on the calling thread, with the same URL check and POST that
 * HttpTask.send uses, but with no task or callback involved.
 */
package app.core.service.api.client;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.service.api.response.HttpResponse;
import app.core.service.api.response.QuickRegResponse;

/** Synchronous user-connection calls; run them off the UI thread. */
public final class UserConnectionService {

    private UserConnectionService() {
    }

    /**
     * Asks a quick-registration stub and waits for the answer (blocking is the only mode the
     * callers use; the flag says so). Never throws and never returns null: a request without a
     * URL gives status 0, a failed exchange status 503.
     */
    public static QuickRegResponse requestQuickReg(VosUserConnectionRequest request, boolean blocking) {
        QuickRegResponse response = new QuickRegResponse();
        response.setRequest(request);
        // Same blank-URL rule as HttpTask.send: a missing request, target or URL gives status 0
        // without a network call.
        BaseHttpRequest http = request != null ? request.getBaseHttpRequest() : null;
        if (http == null || http.getUrl() == null || http.getUrl().trim().isEmpty()) {
            response.read(new HttpResponse(0, null, "no request URL"));
            return response;
        }
        // Blocks until HttpTask.post returns or times out, using the request's own timeouts; a
        // null toJson would be sent as "{}".
        response.read(HttpTask.post(http.getUrl(), request.toJson(), http.getConnectTimeout(), http.getReadTimeout()));
        return response;
    }
}

/*
 * Posts a user-connection request, with the request's JSON as the body and its own URL and
 * timeouts, and reads the HTTP result into a new ResumeResponse linked to the request.
 */
package lib.mobile.services.connection;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.service.api.client.HttpTask;

/** Connects an account (named in the request's data) to the user's resumes, on the calling thread. */
public class ConnectionService {

    /** Never returns null: a failed exchange gives a response with its status. */
    public ResumeResponse connect(VosUserConnectionRequest request) {
        ResumeResponse response = new ResumeResponse();
        response.setRequest(request);
        // The body is the request's JSON as it is, with no fields added.
        response.read(HttpTask.post(request.getUrl(), request.toJson(), request.getConnectTimeout(), request.getReadTimeout()));
        return response;
    }
}

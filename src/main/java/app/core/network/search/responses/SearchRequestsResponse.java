/*
 * Turns the "requests" array into saved VosJobSearchRequest objects. The request that asked for
 * them was a user connection, and getRequest returns it with that type.
 */
package app.core.network.search.responses;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.core.service.api.response.HttpResult;

/** Answer to a previous-searches request: the user's saved searches ("requests"). */
public class SearchRequestsResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private ArrayList<VosJobSearchRequest> requests;

    public ArrayList<VosJobSearchRequest> getRequests() {
        return requests;
    }

    public void setRequests(ArrayList<VosJobSearchRequest> requests) {
        this.requests = requests;
    }

    @Override
    public VosUserConnectionRequest getRequest() {
        // Throws ClassCastException if the attached request is not a VosUserConnectionRequest.
        return (VosUserConnectionRequest) super.getRequest();
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // Each saved search is rebuilt with VosJobSearchRequest.fromJson, and the list is replaced
        // on every parse.
        requests = optList(json, "requests", VosJobSearchRequest::fromJson);
    }
}

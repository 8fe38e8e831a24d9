/*
 * Parses the "headers" array into job search headers and returns the request typed as the job
 * search that produced them.
 */
package app.core.network.search.responses;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.core.service.api.response.HttpResult;

/** Answer to a job search: the job headers ("headers") for the search that was sent. */
public class JobSearchResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private ArrayList<VosJobSearchHeader> headers;

    public ArrayList<VosJobSearchHeader> getHeaders() {
        return headers;
    }

    /**
     * Lets a caller set the headers directly, replacing any parsed list.
     */
    public void setHeaders(ArrayList<VosJobSearchHeader> headers) {
        this.headers = headers;
    }

    @Override
    public VosJobSearchRequest getRequest() {
        // The cast holds only when the attached request is a VosJobSearchRequest; any other type
        // throws ClassCastException here.
        return (VosJobSearchRequest) super.getRequest();
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        headers = optList(json, "headers", VosJobSearchHeader::fromJson);
    }
}

/*
 * Parses the "details" array into job detail headers and returns the request typed as a
 * VosJobDetailRequest.
 */
package app.core.network.search.responses;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.core.service.api.response.HttpResult;

/** Answer to a job detail request or a header action: the job details ("details"). */
public class JobDetailResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private ArrayList<VosJobDetailHeader> details;

    public ArrayList<VosJobDetailHeader> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<VosJobDetailHeader> details) {
        this.details = details;
    }

    @Override
    public VosJobDetailRequest getRequest() {
        // The cast assumes this response belongs to a VosJobDetailRequest; any other request type
        // makes getRequest throw ClassCastException.
        return (VosJobDetailRequest) super.getRequest();
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // The list is replaced through optList on every parse.
        details = optList(json, "details", VosJobDetailHeader::fromJson);
    }
}

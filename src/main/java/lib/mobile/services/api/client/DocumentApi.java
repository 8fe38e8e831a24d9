/*
 * Sends a resume-document request and returns the server's answer as a DocumentResponse linked to
 * that request. The request is turned into JSON, the requested format is added, the body is posted
 * with the request's URL and timeouts, and the raw HTTP result is read into a new response.
 */
package lib.mobile.services.api.client;

import android.content.Context;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosResumeDocumentRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.DocumentResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.service.api.client.HttpTask;

/** Fetches a resume written out as a document, on the calling thread. */
public final class DocumentApi {

    private DocumentApi() {
    }

    /** format names the document's form (the server writes "text"); never returns null. */
    public static DocumentResponse fetchDocument(Context ctx, VosResumeDocumentRequest request, String format) {
        JSONObject body = request.toJson();
        try {
            // A null format is sent as an empty string, so the body always carries the format key.
            body.put("format", format != null ? format : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DocumentResponse response = new DocumentResponse();
        response.setRequest(request);
        // The body posted here is the JSON built above with the format added, not a new
        // request.toJson() call.
        response.read(HttpTask.post(request.getUrl(), body, request.getConnectTimeout(), request.getReadTimeout()));
        return response;
    }
}

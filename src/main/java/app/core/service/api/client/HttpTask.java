/*
 * Runs a POST for a JSON request and turns the answer into a typed result. doInBackground calls
 * run, which takes the first request and its payload and passes them to send. send creates the
 * result through newResult, checks the target URL and hands post's HttpResponse to the result's
 * read. post and get both go through exchange, which opens an HttpURLConnection, writes the body,
 * reads status and body, and always disconnects. Subclasses supply newResult and may override
 * target, payload and run. The callback is the only state shared between the two hooks.
 */
package app.core.service.api.client;

import android.os.AsyncTask;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.core.service.api.response.HttpResponse;
import app.core.service.api.response.HttpResult;
import lib.mobile.services.api.client.ResultCallback;

/**
 * Shared base of the network tasks. It calls the callback's start hook on the UI thread; then, on
 * its worker thread, it POSTs the request's JSON to the request's URL, builds the response object from status and
 * body, and hands it to the callback's result hook. Failures become a response (503 with the
 * error text); nothing is thrown to the caller.
 *
 * @param <Q> the request type
 * @param <R> the response type the task builds
 */
public abstract class HttpTask<Q extends BaseHttpRequest, R extends HttpResult> extends AsyncTask<Q, Void, R> {

    /**
     * May be null; both hooks then do nothing and the result is only returned from doInBackground.
     */
    private final ResultCallback<? super R> callback;

    protected HttpTask(ResultCallback<? super R> callback) {
        this.callback = callback;
    }

    /** A new, empty response object. */
    protected abstract R newResult();

    /** URL and timeouts of the request. */
    protected BaseHttpRequest target(Q request) {
        return request.getBaseHttpRequest();
    }

    /** The JSON sent as the POST body: the request's own, unless a task adds to it. */
    protected JSONObject payload(Q request) {
        return request.toJson();
    }

    /**
     * The start hook runs on the UI thread: implementations show progress in it, with the text
     * they are given as its message, so the text is empty.
     */
    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onProcessStart("");
        }
    }

    @SafeVarargs
    @Override
    protected final R doInBackground(Q... requests) {
        // The finish hook is called here, on the worker thread, before AsyncTask passes the same
        // result to onPostExecute, so callback implementations run off the UI thread.
        R result = run(requests);
        if (callback != null) {
            callback.onProcessFinished(result);
        }
        return result;
    }

    /** Sends the first request; tasks that send several at once override this. */
    protected R run(Q[] requests) {
        // A null or empty array gives a null request, which send turns into a status-0 result
        // without any network call.
        Q request = requests != null && requests.length > 0 ? requests[0] : null;
        return send(request, request != null ? payload(request) : null);
    }

    /** POSTs body to the request's target and reads the answer into a new response. */
    protected final R send(Q request, JSONObject body) {
        R result = newResult();
        // The request is attached first, so even the no-URL result records what it answered.
        result.setRequest(request);
        BaseHttpRequest http = request != null ? target(request) : null;
        // A blank URL such as "  " counts as missing: the result reads a status-0 response and no
        // connection is opened.
        if (http == null || http.getUrl() == null || http.getUrl().trim().isEmpty()) {
            result.read(new HttpResponse(0, null, "no request URL"));
            return result;
        }
        result.read(post(http.getUrl(), body, http.getConnectTimeout(), http.getReadTimeout()));
        return result;
    }

    /** POSTs JSON (or nothing) and returns status and body; a failed exchange gives 503. */
    public static HttpResponse post(String url, JSONObject body, int connectTimeoutMs, int readTimeoutMs) {
        // A null body is sent as "{}", so a POST always carries a JSON body and the Content-Type
        // header.
        return exchange("POST", url, body != null ? body.toString() : "{}", connectTimeoutMs, readTimeoutMs);
    }

    /** GETs a page (used for content pages) and returns status and body. */
    public static HttpResponse get(String url, int connectTimeoutMs, int readTimeoutMs) {
        return exchange("GET", url, null, connectTimeoutMs, readTimeoutMs);
    }

    private static HttpResponse exchange(String method, String url, String body,
                                         int connectTimeoutMs, int readTimeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Negative timeouts become 0, which HttpURLConnection treats as no timeout; for
            // example, -1 means the call waits indefinitely.
            connection.setConnectTimeout(Math.max(connectTimeoutMs, 0));
            connection.setReadTimeout(Math.max(readTimeoutMs, 0));
            connection.setRequestProperty("Accept", "application/json, text/html");
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            // For status 400 and above the body comes from the error stream, which can be null;
            // text is then null too.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // The answer body matters for errors too (e.g. a failure code with a 401).
            String text = in != null ? readAll(in) : null;
            return new HttpResponse(status, text, status >= 400 ? connection.getResponseMessage() : null);
        } catch (IOException | RuntimeException e) {
            return HttpResponse.failure(e);
        } finally {
            // connection is null only when opening the URL failed; in every other case it is
            // disconnected, on success and on failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // Closes the given stream when done. The bytes are always decoded as UTF-8, whatever
        // charset the server declares.
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }
    }
}

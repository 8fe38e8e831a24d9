/*
 * Wraps an HTTP answer that has already been received, together with the URL it came from. No body
 * is parsed; the response is set directly in the constructor.
 */
package app.core.network.session.responses;

import app.core.service.api.response.HttpResponse;
import app.core.service.api.response.HttpResult;

/** A loaded web page: its URL and the HTTP answer (the page text is the body). */
public class PageResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private final String url;

    public PageResponse(String url, HttpResponse response) {
        this.url = url;
        setHttpResponse(response);
    }

    public String getUrl() {
        return url;
    }
}

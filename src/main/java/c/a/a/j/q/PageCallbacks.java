/*
 * Serves as the base listener that WebViewClientImpl calls for page events; every method is a
 * no-op, so a subclass overrides only what it needs. The two final flags are fixed at construction
 * and read by the client on each link and each HTTP error. For each page, onPageStarted comes
 * first, then any error callbacks, then onPageFinished followed by exactly one of onLoadIncomplete
 * or onLoadComplete.
 */
package c.a.a.j.q;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What a web view's client reports of its pages. openLinksOutside: links open in the browser
 * instead of the view; httpErrorsFail: a page answered with an HTTP error counts as a URL error.
 */
public class PageCallbacks {

    public final boolean openLinksOutside;
    public final boolean httpErrorsFail;

    public PageCallbacks(boolean openLinksOutside, boolean httpErrorsFail) {
        this.openLinksOutside = openLinksOutside;
        this.httpErrorsFail = httpErrorsFail;
    }

    public void onPageStarted(WebView view, String url, Bitmap icon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /** The page finished after an error. */
    public void onLoadIncomplete() {
    }

    /** The page finished without an error. */
    public void onLoadComplete() {
    }

    /** The address could not be loaded. */
    public void onUrlError() {
    }

    /** The server could not be reached; noInternet when the device has no network. */
    public void onConnectionError(boolean noInternet) {
    }
}

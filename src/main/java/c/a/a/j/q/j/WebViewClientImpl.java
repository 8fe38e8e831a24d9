/*
 * Turns the platform's WebViewClient events for one view into PageCallbacks calls. A per-page
 * failed flag joins the steps: onPageStarted clears it, the error handlers set it, and
 * onPageFinished reads it to choose between onLoadIncomplete and onLoadComplete. Errors are split
 * into connection errors, which report whether the device has no network, and URL errors. Links
 * either stay in the view or go to UrlOpener, depending on the callbacks' openLinksOutside flag.
 */
package c.a.a.j.q.j;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.common.util.network.ConnectivityChecker;
import c.a.a.j.q.PageCallbacks;
import lib.mobile.common.utils.app.UrlOpener;

/** Hands a web view's page events on to its PageCallbacks. */
public class WebViewClientImpl extends WebViewClient {

    private final Context context;
    private final PageCallbacks callbacks;
    /**
     * Holds the error state of the current page only; it is written and read on the web view's
     * callbacks.
     */
    private boolean failed;

    public WebViewClientImpl(Context context, PageCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        // Clearing here keeps an error on an earlier page from marking the new one as incomplete.
        failed = false;
        callbacks.onPageStarted(view, url, icon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        callbacks.onPageFinished(view, url);
        // onPageFinished always comes before the complete or incomplete notice, so receivers see
        // the finish first.
        if (failed) {
            callbacks.onLoadIncomplete();
        } else {
            callbacks.onLoadComplete();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (callbacks.openLinksOutside) {
            UrlOpener.open(context, request.getUrl().toString());
        }
        // Returning true stops the web view from loading the link itself after it was opened
        // outside; false lets it load in place.
        return callbacks.openLinksOutside;
    }

    /** A main page that failed (the platform reports only those here). */
    @Override
    public void onReceivedError(WebView view, int code, String description, String failingUrl) {
        failed = true;
        // Lookup, connect and timeout failures count as connection errors, with noInternet true
        // when ConnectivityChecker finds no network; any other code is a URL error.
        if (code == ERROR_HOST_LOOKUP || code == ERROR_CONNECT || code == ERROR_TIMEOUT) {
            callbacks.onConnectionError(!ConnectivityChecker.isAvailable(context));
        } else {
            callbacks.onUrlError();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        // HTTP errors for images, scripts and other subresources never fail the page, and
        // main-page HTTP errors fail it only when httpErrorsFail is set.
        if (request.isForMainFrame() && callbacks.httpErrorsFail) {
            failed = true;
            callbacks.onUrlError();
        }
    }
}

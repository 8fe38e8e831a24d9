/*
 * Builds a dialog with no title bar whose content is a single WebView. The constructor flags
 * decide the JavaScript setting, whether links stay in the view, and whether the window fills the
 * screen. A top padding of headerHeight leaves room for a header, and a URL is loaded only when it
 * is not blank.
 */
package mobile.shared.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page (e.g. the support address) in a dialog, below a header of the given height. */
public class InfoDialog extends Dialog {

    /**
     * @param fullScreen  the dialog fills the screen
     * @param linksOutside tapped links leave the dialog (they load in it otherwise)
     * @param javaScript  the page may run JavaScript
     */
    public InfoDialog(Context context, String url, int headerHeight, boolean fullScreen, boolean linksOutside,
                      boolean javaScript) {
        super(context);
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(javaScript);
        if (!linksOutside) {
            // With any WebViewClient set, the WebView loads tapped links itself; with none, links
            // are handed to the system to open elsewhere.
            webView.setWebViewClient(new WebViewClient());
        }
        // The padding pushes the page below the header; a height of 0 starts the page at the top.
        webView.setPadding(0, headerHeight, 0, 0);
        setContentView(webView);
        // getWindow() can return null, so the full-screen layout is applied only when a window
        // exists.
        if (fullScreen && getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A null or blank URL loads nothing and leaves the view empty, and surrounding spaces are
        // trimmed before loading.
        if (url != null && !"".equals(url.trim())) {
            webView.loadUrl(url.trim());
        }
    }
}

/*
 * Gathers static helpers that set up a web view's JavaScript and overview mode, switch cookie
 * acceptance through the shared CookieManager, and turn header text into a map.
 */
package c.a.a.j.q;

import android.annotation.SuppressLint;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/** Web view settings, cookies and request headers. */
public final class WebViewUtil {

    private WebViewUtil() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView view) {
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setLoadWithOverviewMode(true);
    }

    public static void setAcceptCookies(boolean accept) {
        CookieManager.getInstance().setAcceptCookie(accept);
    }

    public static void acceptThirdPartyCookies(WebView view) {
        // Enables third-party cookies for this one view; the global setAcceptCookies() switch is
        // separate.
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
    }

    /** The headers of "Name: value" lines, e.g. "X-Requested-With: app" gives {X-Requested-With=app}. */
    public static Map<String, String> buildHeaders(String lines) {
        Map<String, String> headers = new HashMap<>();
        // Null text gives an empty map; with "\r\n" line ends the leftover "\r" is removed by
        // trim().
        for (String line : lines == null ? new String[0] : lines.split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }
}

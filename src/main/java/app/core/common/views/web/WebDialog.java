/*
 * Builds a title-less dialog with a vertical layout: an optional heading, then a WebView that
 * takes the free height, then an optional Close button. The WebView's client sends tapped links to
 * the PageListener when links open outside. It also reports main-frame load errors to that
 * listener. loadContent feeds HTML straight into the view and can first wrap leading CSS into a
 * style element. dismiss stops any load before closing, and setHeading can be called at any time
 * after construction.
 */
package app.core.common.views.web;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.util.TypedValue;

import app.StringIds;
import app.core.common.util.web.PageListener;

/**
 * Shows an HTML page (e.g. the privacy statement) in a WebView inside a plain dialog.
 * Links tapped in the page go to the listener (onLinkSelected) when links open outside;
 * a page that fails to load is reported with onUnavailable.
 */
public class WebDialog extends Dialog {

    private final WebView webView;
    private final LinearLayout root;
    private TextView heading;
    private final PageListener listener;
    private final boolean linksOutside;

    /**
     * @param showClose     a Close button under the page
     * @param fullScreen    the dialog fills the screen
     * @param linksOutside  tapped links go to the listener instead of loading in the dialog
     * @param javaScript    the page may run JavaScript
     */
    public WebDialog(Context context, PageListener listener, boolean showClose, boolean fullScreen,
                     boolean linksOutside, boolean javaScript) {
        super(context);
        // Must run before setContentView below, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        this.linksOutside = linksOutside;

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(javaScript);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // With no listener, links load inside the dialog even when linksOutside is set;
                // returning true cancels the WebView's own navigation to the link.
                if (WebDialog.this.linksOutside && WebDialog.this.listener != null) {
                    WebDialog.this.listener.onLinkSelected(request.getUrl().toString());
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failing main page is reported; errors from images, scripts or frames
                // inside it are ignored.
                if (request.isForMainFrame() && WebDialog.this.listener != null) {
                    WebDialog.this.listener.onUnavailable(request.getUrl().toString());
                }
            }
        });
        // Height 0 with weight 1 lets the WebView take whatever height the heading and the Close
        // button leave.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (showClose) {
            Button close = new Button(context, null, android.R.attr.buttonBarButtonStyle);
            close.setText(context.getString(StringIds.closeLabel));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        // The window size is set after setContentView, and getWindow is checked because it may
        // return null.
        if (fullScreen && getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Loads HTML. With leadingCss the content starts with CSS rules (up to the last "}" before
     * the first "<"), which are applied to the page as a style sheet. Relative links resolve
     * against baseUrl.
     */
    public void loadContent(String content, boolean leadingCss, String baseUrl) {
        String html = content != null ? content : "";
        if (leadingCss) {
            int markup = html.indexOf('<');
            // Example: in "p{color:red}<p>x</p>" the '<' is at 12, so the last '}' at or before it
            // is at 11 and the result is "<style>p{color:red}</style><p>x</p>". With no '<' the
            // whole text is searched, and with no '}' the HTML is left unchanged.
            int end = html.lastIndexOf('}', markup < 0 ? html.length() : markup);
            if (end >= 0) {
                html = "<style>" + html.substring(0, end + 1) + "</style>" + html.substring(end + 1);
            }
        }
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    /** Shows a heading line above the page. */
    protected void setHeading(String text) {
        // The heading view is made only once and inserted at index 0, above the WebView; later
        // calls only change its text.
        if (heading == null) {
            heading = new TextView(getContext());
            heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
            heading.setPadding(pad, pad, pad, pad);
            root.addView(heading, 0);
        }
        heading.setText(text);
    }

    @Override
    public void dismiss() {
        // Stops any page still loading before the dialog goes away.
        webView.stopLoading();
        super.dismiss();
    }
}

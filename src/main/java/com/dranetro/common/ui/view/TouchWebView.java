/*
 * WebView subclass that can ignore all touch input, controlled by a flag set through
 * setTouchEnabled.
 */
package com.dranetro.common.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/** A WebView whose touch can be turned off (while a page loads). */
public class TouchWebView extends WebView {

    /**
     * Starts true, so the view behaves as a plain WebView until it is disabled.
     */
    private boolean touchEnabled = true;

    public TouchWebView(Context context) {
        super(context);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the flag is off, the && short-circuits: the WebView's own touch handling never sees
        // the event, and false reports it as not consumed.
        return touchEnabled && super.onTouchEvent(event);
    }
}

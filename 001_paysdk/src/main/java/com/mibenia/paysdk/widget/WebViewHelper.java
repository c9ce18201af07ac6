/*
 * Puts one WebView, filling a white frame, inside the view; callers configure and load it through
 * getWebView.
 */
package com.mibenia.paysdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A pay page that fills the screen, shown with attachHelper.
 */
public class WebViewHelper extends FrameLayout {

    private final WebView webView;

    public WebViewHelper(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        webView = new WebView(context);
        // MATCH_PARENT in both directions makes the page cover the whole frame.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }
}

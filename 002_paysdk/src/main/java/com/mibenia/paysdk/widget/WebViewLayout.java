/*
 * Builds in code a white vertical column with a wrap-sized back button on top and a WebView below
 * it. The page that uses it reaches both through the getters, to load content and to hook the
 * button's clicks.
 */
package com.mibenia.paysdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * WebPayActivity's content: a back button over the pay page.
 */
public class WebViewLayout extends LinearLayout {

    private final Button backButton;
    private final WebView webView;

    public WebViewLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        backButton = new Button(context);
        backButton.setText("返回");
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        // The WebView is added second, so with MATCH_PARENT it fills the height left below the
        // button.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public Button getBackButton() {
        return backButton;
    }
}

/*
 * Stacks a back button above a WebView in a white vertical box; both start empty and are handed
 * out by the getters, so loading the page and the button's action belong to the caller.
 */
package com.mibenia.paysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * WebPayActivity's content: a back button over the pay page.
 */
public class PayWebLayout extends LinearLayout {

    private final Button button;
    private final WebView webView;

    public PayWebLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        button = new Button(context);
        button.setText("返回");
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        // Coming after the wrap-content button, a MATCH_PARENT height lets the page take the rest
        // of the screen below it.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public Button getButton() {
        return button;
    }
}

/*
 * Shows an HTML payment page in a WebView and turns the page's navigation and the user's back
 * actions into a MibeNiaResult for the screen that started it. The HTML comes from the Intent's
 * html extra. WebViewHandler finishes with code 9000 or 4000 when a URL the page navigates to
 * contains the success or failure marker. Going back steps through page history first; leaving at
 * the start of that history reports 6001. Every result goes out through finishWithResult under the
 * jdpay_result extra, which ChannelActivity.handleActivityResult reads.
 */
package com.mibenia.paysdk.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.ActivityProxy;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.channel.jd.JdInfoUtil;
import com.mibenia.paysdk.dialog.ConfirmDialog;
import com.mibenia.paysdk.dialog.DialogActionListener;
import com.mibenia.paysdk.widget.WebViewLayout;

/**
 * 京东支付 WebView支付 界面控制器
 */
public class WebPayActivity extends ActivityProxy implements View.OnClickListener, DialogActionListener {

    private WebView webView;
    private ConfirmDialog cancelDialog;
    private Button backButton;

    @Override
    public void onResult(Object event) {

    }

    /**
     * 创建并关联布局
     */
    @Override
    public void create(Bundle savedInstanceState) {
        //创建并显示布局
        WebViewLayout layout = new WebViewLayout(activity);
        setContent(layout);

        webView = layout.getWebView();
        backButton = layout.getBackButton();
        backButton.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewHandler());
        webView.setWebChromeClient(new WebChromeHandler());
        // Without an html extra nothing is loaded, and the page stays empty until the user backs
        // out.
        if (activity.getIntent().hasExtra("html")) {
            String html = activity.getIntent().getStringExtra("html");
            // The fixed base URL makes relative links and scripts in the HTML resolve against the
            // payment site.
            webView.loadDataWithBaseURL("https://m.jdpay.com/wepay/web/pay", html, "text/html", "utf-8", "");
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void handleNewIntent(Intent intent) {

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled; at the start of history the hardware key leaves at
        // once, without the confirmation dialog the on-screen button shows.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                MibeNiaResult result = new MibeNiaResult("6001", "用户中途取消", "jd");
                finishWithResult(result);
            }
            // Returning true reports the Back press as handled.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The dialog is created once and reused; the isShowing check keeps a repeated tap from
            // showing it twice.
            if (cancelDialog == null) {
                cancelDialog = new ConfirmDialog(activity, this);
            }
            if (!cancelDialog.isShowing()) {
                cancelDialog.show();
            }
        }
    }

    // DialogActionListener 回调

    /**
     * 确定按钮回调，表示确定离开
     */
    @Override
    public void onConfirm() {
        // The dialog is dismissed before the activity finishes, so it is not left open on a
        // closing screen.
        if (cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        MibeNiaResult result = new MibeNiaResult("6001", "用户中途取消", "jd");
        finishWithResult(result);
    }

    @Override
    public void onCancelClick() {
        if (cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }

    private class WebChromeHandler extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }


    /**
     * Decides for each navigation whether the URL ends the payment; all other URLs load normally.
     */
    private class WebViewHandler extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MibeNiaResult result;
            // Matching is by substring, so the marker may appear anywhere in the URL, query
            // included; the success message is whatever JdInfoUtil.getParamsKeys returns for the
            // full URL.
            if (url.contains("successCallbackUrl")) {
                result = new MibeNiaResult("9000", JdInfoUtil.getParamsKeys(url), "jd");
            } else if (url.contains("failCallbackUrl")) {
                result = new MibeNiaResult("4000", "订单支付失败", "jd");
            } else {
                // Returning false lets the WebView load the URL itself.
                return false;
            }
            finishWithResult(result);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // An exact match on the confirmation page hides the back button there; any other URL,
            // including that page with a query string, shows it.
            if ("https://m.jdpay.com/wepay/web/pay/confirm".equals(url)) {
                backButton.setVisibility(View.INVISIBLE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * 通过返回码通知客户端支付结果（并关闭界面）
     */
    private void finishWithResult(MibeNiaResult result) {
        // setResult must come before finish for the result to reach the caller's onActivityResult;
        // the result goes in as a Parcelable that ChannelActivity reads back with
        // getParcelableExtra.
        Intent intent = new Intent();
        intent.putExtra("jdpay_result", result);
        activity.setResult(MibeNia.RESULTCODE, intent);
        activity.finish();
    }
}

/*
 * Shows an HTML payment page from the launching Intent in a WebView and turns how the user leaves
 * it into a MibeNiaResult. Link navigation is kept inside the WebView. When a page from the result
 * host starts loading, PayWebViewClient stops it and reads success or failure from the URL query.
 * The back key and the on-screen button first step back through history; at the first page the key
 * reports a cancel at once, while the button asks through a ConfirmDialog. Each result leaves
 * through returnResult.
 */
package com.mibenia.paysdk.webpay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.BaseActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.dialog.ConfirmDialog;
import com.mibenia.paysdk.dialog.DialogActionListener;
import com.mibenia.paysdk.utils.Logger;
import com.mibenia.paysdk.view.PayWebLayout;

import java.util.Locale;

public class WebPayActivity extends BaseActivity implements View.OnClickListener, DialogActionListener {

    private WebView webView;
    private Button payButton;
    /**
     * Created on the first button press that finds no history to go back to, then reused.
     */
    private ConfirmDialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 初始化布局
        PayWebLayout layout = new PayWebLayout(activity);
        setContentLayout(layout);

        // 获取控件实例
        webView = layout.getWebView();
        payButton = layout.getButton();

        payButton.setOnClickListener(this);

        // 启用JS
        webView.getSettings().setJavaScriptEnabled(true);

        // 不加载混合内容
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http content inside https pages. The setting exists only from API 21, so
            // older versions skip it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 设置视图处理器
        webView.setWebViewClient(new PayWebViewClient());

        // 设置Chrome处理器
        webView.setWebChromeClient(new LogChromeClient());

        // Without the html extra the WebView stays empty. Relative links and scripts in the page
        // resolve against the fixed base URL.
        if (activity.getIntent().hasExtra("html")) {
            String html = activity.getIntent().getStringExtra("html");
            webView.loadDataWithBaseURL("https://h5pay.jd.com/jdpay/saveOrder", html, "text/html", "utf-8", "");
        }

    }

    @Override
    public void onPreparePay() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back-key press is consumed. At the first page it returns the same cancel result
        // (6001) as confirming the exit dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                MibeNiaResult result = new MibeNiaResult("6001", "用户中途取消", "jd_pay_api");
                returnResult(result);
            }
            return true;
        }

        return false;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void onClick(View v) {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (exitDialog == null) {
                exitDialog = new ConfirmDialog(activity, WebPayActivity.this);
            }
            // Keeps the dialog from being shown twice when the button is pressed again while it is
            // open.
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        }
    }

    @Override
    public void onPositiveClick() {

        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        MibeNiaResult result = new MibeNiaResult("6001", "用户中途取消", "jd_pay_api");
        returnResult(result);
    }

    @Override
    public void onNegativeClick() {
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    // 输出网页控制台日志
    private class LogChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Logger.log(getClass(), "onConsoleMessage = " + cm.toString());
            return super.onConsoleMessage(cm);
        }

    }

    // 处理网页跳转
    private class PayWebViewClient extends WebViewClient {

        // 拦截处理网页跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each link in this same WebView instead of handing it to another app. Returning
            // true marks the load as handled here.
            view.loadUrl(url);
            return true;
        }

        // 网页开始加载时调用，跳转到结果页时根据URL判断支付结果
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Checked when loading starts, so the result page is stopped before it renders and the
            // result is sent back at once.
            if (isResultPage(url)) {
                view.stopLoading();
                MibeNiaResult result;
                // a parameter whose value is 0000, not those digits inside an order number or a time
                if (url.matches(".*[?&][^=&]*=0000(&.*)?")) {
                    result = new MibeNiaResult("9000", "订单支付成功", "jd_pay_api");
                } else {
                    result = new MibeNiaResult("4000", "订单支付失败", "jd_pay_api");
                }
                returnResult(result);
            }
        }

        // 网页加载完成时调用
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // 判断URL是否为结果页
        private boolean isResultPage(String url) {
            if (url == null) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            // Lower-cased with Locale.US so the comparison does not depend on the device locale.
            // The dot before the suffix makes "a.m.paysdk.example" match but not
            // "xm.paysdk.example".
            host = host.toLowerCase(Locale.US);
            return host.equals("m.paysdk.example") || host.endsWith(".m.paysdk.example");
        }
    }

    // 返回结果给上一个Activity
    private void returnResult(MibeNiaResult result) {
        // jdpay_result is one of the keys CashierActivity.onActivityResult reads back into a
        // MibeNiaResult.
        Intent backIntent = new Intent();
        backIntent.putExtra("jdpay_result", result);
        activity.setResult(MibeNia.RESULTCODE, backIntent);
        activity.finish();
    }

}

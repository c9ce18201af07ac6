/*
 * Shows a pay page full screen and turns its outcome into a MibeNiaResult tagged fq_pay_wap.
 * WebClient watches each page start; a URL containing m.vendor.example ends the page, and the
 * title picks 9000 or 4000. Back walks the page history and gives 6001 once none is left.
 * finishWithResult hands every outcome back under fqpay_result with MibeNia.RESULTCODE.
 */
package com.mibenia.paysdk.wap.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.BaseActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.utils.Logger;
import com.mibenia.paysdk.widget.WapWebViewHelper;

public class MibeNiaPayActivity extends BaseActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		WapWebViewHelper helper = new WapWebViewHelper(activity);
		attachHelper(helper);

		webView = helper.getWebView();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// js回调启用

		// 启用支持javascript // JavaScript脚本控制窗口(即弹出新窗口)
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(false); // 不可访问文件
		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(false); // 不显示内置缩放控件
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 缓存部分
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAppCacheEnabled(false);

		// no http content in the https page
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setMixedContentMode exists only from API 21, hence the version check;
			// ChannelsTest.assertSafe reads this value.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new ChromeClient());

		// Without a url extra nothing is loaded, and the blank page stays until back gives 6001.
		if (activity.getIntent().hasExtra("url")) {
			String url = activity.getIntent().getStringExtra("url");
			Logger.log(getClass(), "Acme url = " + url);
			webView.loadUrl(url);
		}

	}

	@Override
	public void onEvent(Object result) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					MibeNiaResult result = new MibeNiaResult("6001", "用户中途取消", "fq_pay_wap");
					finishWithResult(result);
				}
				// Back counts as handled whichever branch ran; every other key returns false.
				return true;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
	}

	private void finishWithResult(MibeNiaResult result) {

		// setResult must come before finish so the starter receives this intent.
		Intent intent = new Intent();
		intent.putExtra("fqpay_result", result);
		activity.setResult(MibeNia.RESULTCODE, intent);
		activity.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.log("shouldOverrideUrlLoading url = " + url);

			// Every link loads in this same WebView, and returning true skips the default
			// handling, so each navigation comes back through onPageStarted below.
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			Logger.log("onPageStarted url = " + url);

			super.onPageStarted(view, url, favicon);

			if (url.contains("m.vendor.example")) {

				String result = view.getTitle();
				Logger.log("resultTitle = " + result);

				view.stopLoading();

				MibeNiaResult r;
				// Only an exact 支付成功 counts as success; an empty or different title gives 4000.
				if (!Preconditions.isCharEmpty(result) && result.equals("支付成功")) {
					r = new MibeNiaResult("9000", "订单支付成功", "fq_pay_wap");
				} else {
					r = new MibeNiaResult("4000", "订单支付失败", "fq_pay_wap");
				}
				finishWithResult(r);
			}
		}
	}

	private class ChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Page console output goes to the info log, which Logger writes whether or not debug
			// is on.
			Logger.log(getClass(), consoleMessage.message().toString());
			return super.onConsoleMessage(consoleMessage);
		}
	}
}

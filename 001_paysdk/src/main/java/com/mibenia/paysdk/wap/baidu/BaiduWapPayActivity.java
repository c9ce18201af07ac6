/*
 * Runs a payment page inside a WebView and turns where that page navigates into a MibeNiaResult
 * for the calling activity. onCreate loads the URL from the "html" extra, and WebClient then
 * watches every navigation. A return URL decides success or failure from its query string, while
 * certain hosts and a repeated passport page count as cancellation. The back key walks WebView
 * history before it cancels. Every outcome goes through finishWithResult, which sets
 * MibeNia.RESULTCODE and finishes the activity.
 */
package com.mibenia.paysdk.wap.baidu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.mibenia.paysdk.utils.Logger;
import com.mibenia.paysdk.widget.WebViewHelper;

public class BaiduWapPayActivity extends BaseActivity {

	private WebView webView;

	/**
	 * Without the "html" extra the WebView stays blank, and only the back key can close the
	 * activity, with a cancel result.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		WebViewHelper helper = new WebViewHelper(activity);
		attachHelper(helper);

		webView = helper.getWebView();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new ChromeClient());

		if (activity.getIntent().hasExtra("html")) {
			String url = activity.getIntent().getStringExtra("html");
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

		// Only key-down is handled; a back-key up event falls through and returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back first pops WebView history, and only when there is nothing left does
				// leaving count as a user cancel, 6001.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					MibeNiaResult result = new MibeNiaResult("6001", "用户中途取消", "bd_pay_wap");
					finishWithResult(result);
				}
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

	// set once a passport page other than the SMS login page has been loaded
	private boolean secondLoad;

	/**
	 * Stores the result under "bdwappay_result" and always uses MibeNia.RESULTCODE, so the caller
	 * tells success from failure only by the code inside the result.
	 */
	private void finishWithResult(MibeNiaResult result) {

		Intent intent = new Intent();
		intent.putExtra("bdwappay_result", result);
		activity.setResult(MibeNia.RESULTCODE, intent);
		activity.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private class WebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.log(getClass(), "shouldOverrideUrlLoading = " + url);

			// A link to this host is never loaded and is treated as the user quitting.
			if (url.contains("https://m.baifubao.com/")) {
				MibeNiaResult result = new MibeNiaResult("6001", "用户中途取消", "bd_pay_wap");
				finishWithResult(result);

			} else if (url.contains("http://wappass.baidu.com/passport/")) {

				// The SMS login page may load any number of times, but any other passport page
				// loads only once; a second one stops loading and ends as a cancel. The flag is
				// never reset, so it counts across the activity's whole life.
				if (url.contains("smsloginPage")) {
					view.loadUrl(url);
				} else {

					if (!secondLoad) {
						secondLoad = true;
						view.loadUrl(url);
					} else {
						view.stopLoading();
						MibeNiaResult result = new MibeNiaResult("6001", "用户中途取消", "bd_pay_wap");
						finishWithResult(result);
					}
				}

			} else {
				view.loadUrl(url);
			}
			// Returning true for every URL means the WebView never navigates on its own; each
			// accepted URL was loaded explicitly above.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logger.log(getClass(), "onPageStarted = " + url);

			// Reaching the return prefix ends the payment flow, and loading is stopped so the
			// return page itself never shows.
			if (url.startsWith("http://m.vendor.example/")) {

				view.stopLoading();

				MibeNiaResult result;
				// a parameter whose value is 0000, not those digits inside an order number or a time
				if (url.matches(".*[?&][^=&]*=0000(&.*)?")) {
					// For example, "...?order=80000000&ret=0000" matches through ret and gives
					// 9000, while "...?order=10000" has no parameter equal to exactly 0000 and
					// gives 4000.
					result = new MibeNiaResult("9000", "订单支付成功", "bd_pay_wap");
				} else {
					result = new MibeNiaResult("4000", "订单支付失败", "bd_pay_wap");
				}
				finishWithResult(result);

			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	private class ChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}
	}
}

package com.mibenia.paysdk.app;

import android.app.Activity;

/**
 * The real Activity that hosts an ActivityProxy. The intent's "activity_proxy" names the proxy.
 */
public abstract class BaseActivity extends Activity {

	protected String getProxyName() {
		return getIntent().getStringExtra("activity_proxy");
	}

	abstract ActivityProxy createProxy(String proxyName);
}

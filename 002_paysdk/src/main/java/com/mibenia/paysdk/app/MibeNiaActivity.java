/*
 * One host activity reads a proxy name, builds the matching ActivityProxy, attaches itself and
 * passes on creation, resume, activity results and key presses to that proxy. All screen behaviour
 * lives in the proxy.
 */
package com.mibenia.paysdk.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mibenia.paysdk.ui.channel.ChannelActivity;
import com.mibenia.paysdk.ui.web.WebPayActivity;

public class MibeNiaActivity extends BaseActivity {

	private ActivityProxy proxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An unknown name throws here, so onCreate fails before any screen is shown.
		proxy = createProxy(getProxyName());
		proxy.attach(this);
		// attach runs before create so that the proxy's activity field is set when create runs.
		proxy.create(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		proxy.resume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		proxy.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to the proxy first; a key it does not consume gets the activity's own handling.
		return proxy.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	ActivityProxy createProxy(String proxyName) {
		// A switch on a null String throws NullPointerException rather than reaching default.
		// "transparent" is the name MibeNiaPay.pay sends.
		switch (proxyName) {
		case "transparent":
			return new ChannelActivity();
		case "jd_proxy":
			return new WebPayActivity();
		default:
			throw new IllegalStateException("---------- MibeNia: proxy is illegal ----------");
		}
	}

}

package com.mibenia.paysdk.app;

import android.view.View;

/**
 * Base of MibeNiaActivity, which picks its proxy by the intent's "activity_proxy", and of the
 * proxies, which show their views on the host activity.
 */
public abstract class BaseActivity extends ActivityProxy {

    protected String getProxyName() {
        return getIntent().getStringExtra("activity_proxy");
    }

    ActivityProxy createProxy(String proxyName) {
        throw new IllegalStateException("---------- MibeNia: proxy is illegal ----------");
    }

    protected void setContentLayout(View layout) {
        activity.setContentView(layout);
    }

    /**
     * Shows a web page helper (WebViewHelper, WapWebViewHelper) as the host's content.
     */
    protected void attachHelper(View helper) {
        activity.setContentView(helper);
    }

    public void setPresenter(Object presenter) {
    }

    public void onEvent(Object event) {
    }
}

/*
 * Hosts one payment screen whose behaviour comes from an ActivityProxy chosen by name at creation.
 * Lifecycle, activity results and key events are all forwarded to that proxy, so it must be built
 * in onCreate before any of them arrive.
 */
package com.mibenia.paysdk.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mibenia.paysdk.wap.baidu.BaiduWapPayActivity;
import com.mibenia.paysdk.cashier.CashierActivity;
import com.mibenia.paysdk.wap.web.MibeNiaPayActivity;
import com.mibenia.paysdk.wap.web.RepayActivity;
import com.mibenia.paysdk.webpay.WebPayActivity;

/**
 * 调用统一支付类
 */
public class MibeNiaActivity extends BaseActivity {

    private ActivityProxy proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proxy = createProxy(getProxyName());
        // The proxy gets its activity before its own onCreate runs, so its setup can already use
        // the activity.
        proxy.setActivity(this);
        proxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onPreparePay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so the proxy's return value alone decides whether the key event is
        // consumed.
        return proxy.onKeyDown(keyCode, event);
    }

    @Override
    ActivityProxy createProxy(String proxyname) {
        // Maps a name to a proxy, e.g. "jd_proxy" yields a WebPayActivity. An unknown name throws
        // IllegalStateException, and a null name throws NullPointerException from the string
        // switch.
        switch (proxyname) {
            case "transparent"://透明通道
                return new CashierActivity();
            case "jd_proxy"://京东通道
                return new WebPayActivity();
            case "bdwap_proxy"://百度wap支付
                return new BaiduWapPayActivity();
            case "fq_proxy"://代理通道
                return new MibeNiaPayActivity();
            case "fq_repay_proxy":
                return new RepayActivity();
            default:
                throw new IllegalStateException("---------- MibeNia: proxy is illegal ----------");
        }
    }

}

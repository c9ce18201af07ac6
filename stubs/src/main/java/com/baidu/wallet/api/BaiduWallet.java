// Stand-in for the vendor's Baidu wallet SDK, a billing service that can't be had here. doPay
// answers status 2 (not paid) unless a test's own call to answer(...) sets another.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduWallet {

    private static final BaiduWallet instance = new BaiduWallet();
    private static int status = 2;
    private static String desc = "未支付";
    public static volatile boolean walletInitialized;
    public static volatile String lastOrder;

    public static BaiduWallet getInstance() {
        return instance;
    }

    public static void answer(int statusCode, String payDesc) {
        status = statusCode;
        desc = payDesc;
    }

    public void initWallet(Context context) {
        walletInitialized = true;
    }

    public void init(Context context, Map<String, ?> options, InitCallBack callBack) {
        callBack.onComplete(walletInitialized);
    }

    public void doPay(Context context, String order, PayCallBack callBack) {
        lastOrder = order;
        callBack.onPayResult(status, desc);
    }
}

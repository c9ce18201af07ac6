/*
 * Plays the host app. onCreate initialises MibeNia with this activity, builds a MibeNiaPay order
 * with six channels enabled and calls startPay. onActivityResult prints the MibeNiaResult that
 * comes back under PAYRESULT_KEY.
 */
package com.mibenia.paysdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.MibeNiaPay;
import com.mibenia.paysdk.bean.MibeNiaResult;

/**
 * A host app's pay screen: init, build an order, start the pay, print the result it gets back.
 */
public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MibeNia.getInstance().init(this);
        // The order number carries the current time in milliseconds, so each run sends a new one.
        MibeNiaPay pay = new MibeNiaPay.Builder(this)
                .partner("P20170001")
                .jdToken("jdtoken-001")
                .orderID("EX" + System.currentTimeMillis())
                .subject("会员一个月")
                .body("示例订单")
                .amount(18.8)
                .notifyUrl("http://merchant.example/notify")
                .alipay(true, 1).wxpay(true).baidupay(true).unionpay(true).jdpay(true, 2).yeepay(true)
                .build();
        pay.startPay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request or result codes are ignored. Data is read only when both match the SDK's
        // REQUESTCODE and RESULTCODE, the pair the tests expect the pay screen to return.
        if (requestCode == MibeNia.REQUESTCODE && resultCode == MibeNia.RESULTCODE) {
            MibeNiaResult result = data.getParcelableExtra(MibeNia.PAYRESULT_KEY);
            System.out.println("host received: code=" + result.payCode + " message=" + result.payMessage
                    + " channel=" + result.payChannel);
        }
    }
}

package com.mibenia.paysdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.MibeNiaPay;
import com.mibenia.paysdk.app.BaseBean;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;

/**
 * A host app's pay screen: init, build an order with the merchant keys the platform issued
 * (extras "rsa_key" and "md5_key" here), start the pay, print the result it gets back. It also
 * opens the repay page itself (startRepay).
 */
public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MibeNia.getInstance().init(this);
        if (getIntent().getBooleanExtra("repay", false)) {
            return;
        }
        new MibeNiaPay.Builder(this)
                .orderID("EX" + System.currentTimeMillis())
                .subject("会员一个月")
                .notifyUrl("http://merchant.example/notify")
                .amount(18.8)
                .phone("13800000000")
                .rsaPrivatePKCS8(getIntent().getStringExtra("rsa_key"))
                .md5PrivateKey(getIntent().getStringExtra("md5_key"))
                .alipay(true, 1).wxpay(true).baidupay(true).unionpay(true).jdpay(true, 2).yeepay(true)
                .baiduwappay(true).fqpay(true)
                .build()
                .startPay();
    }

    /**
     * Opens the repay page for a bill the platform answered for (retCode "0000" lets it show).
     */
    void startRepay(BaseBean bill, String url) {
        Intent intent = new Intent(this, MibeNiaActivity.class);
        intent.putExtra("activity_proxy", "fq_repay_proxy");
        intent.putExtra("result", bill);
        intent.putExtra("url", url);
        startActivityForResult(intent, MibeNia.REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MibeNia.REQUESTCODE && resultCode == MibeNia.RESULTCODE) {
            MibeNiaResult result = data.hasExtra(MibeNia.REPAYRESULT_KEY)
                    ? data.getParcelableExtra(MibeNia.REPAYRESULT_KEY)
                    : data.getParcelableExtra(MibeNia.PAYRESULT_KEY);
            System.out.println("host received: code=" + result.payCode + " message=" + result.payMessage
                    + " channel=" + result.payChannel);
        }
    }
}

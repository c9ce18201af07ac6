/*
 * Starts a Baidu Wallet payment from a server-signed order string and reports the SDK's integer
 * outcome through PayManager. The outcome is mapped to the SDK's shared result codes first. init
 * and doPay both use the activity held by PayManager.
 */
package com.mibenia.paysdk.channel;

import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.charge.ChargeExtraBean;
import com.mibenia.paysdk.validate.ParamChecks;

import java.util.HashMap;
import java.util.Map;

public class BaiduChannel extends ChannelBase implements PayChannel {

    /**
     * A non-empty signedOrder is the only requirement. If it is present, the payment starts and
     * true is returned.
     */
    @Override
    public boolean canHandle(ChargeExtraBean bean) {
        if (bean != null
                && !ParamChecks.isEmpty(bean.signedOrder)) {
            startBaiduPay(bean.signedOrder);
            return true;
        }
        return false;
    }

    @Override
    public MibeNiaResult buildResult(String retCode, String retInfo) {
        String resultCode;
        // Traced mapping: "0" becomes "9000", "1" becomes "8000", and any other value, for example
        // "2" or "-1", becomes "6001". retInfo passes through unchanged.
        if (retCode.equals("0")) {
            resultCode = "9000";
        } else if (retCode.equals("1")) {
            resultCode = "8000";
        } else {
            resultCode = "6001";
        }
        return new MibeNiaResult(resultCode, retInfo);
    }

    /**
     * doPay is issued right after init, without waiting for the init callback.
     */
    private void startBaiduPay(String orderInfo) {
        // init
        Map<String, String> options = new HashMap<>();
        BaiduWallet.getInstance().init(manager.getActivity(), options,
                new InitCallBack() {
                    @Override
                    public void onComplete(boolean isSucc) {

                    }
                });

        // start pay
        BaiduWallet.getInstance().doPay(manager.getActivity(), orderInfo,
                new PayCallBack() {
                    @Override
                    public void onPayResult(int retCode, String retInfo) {
                        // The int code from the SDK is turned into a string so buildResult can map
                        // it. sendResult then moves the result to the main thread.
                        manager.sendResult(buildResult(String.valueOf(retCode), retInfo));
                    }

                    @Override
                    public boolean isHideLoadingDialog() {
                        return true;
                    }
                });
    }
}

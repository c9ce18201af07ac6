/*
 * Pays through the Baidu Wallet SDK with the server-signed order. startWallet initialises the SDK
 * and then calls doPay, whose callback maps the numeric status through parseResult and sends the
 * result via the manager. Unlike the proxy-page channels, the result comes back through this
 * class's own callback.
 */
package com.mibenia.paysdk.channel;

import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.model.ChargeExtraBean;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * 百度钱包的支付渠道
 */
public class WalletChannel extends BaseChannel implements PayChannel {

    @Override
    public boolean pay(ChargeExtraBean param) {

        if (param == null || Preconditions.isCharEmpty(param.signedOrder)) {
            return false;
        }
        // 启动百度钱包支付
        startWallet(param.signedOrder);

        return true;
    }

    @Override
    public MibeNiaResult parseResult(String retCode, String retMsg) {

        // Maps 0 to 9000 and 1 to 8000; any other code, such as 2 or -1, becomes 6001. retMsg is
        // kept unchanged.
        if (retCode.equals("0")) {
            // 支付成功
            retCode = "9000";
        } else if (retCode.equals("1")) {
            // 待确认
            retCode = "8000";
        } else {
            // 其他情况为支付失败
            retCode = "6001";
        }

        return new MibeNiaResult(retCode, retMsg);
    }


    /**
     * 启动百度钱包快捷支付请求
     */
    private void startWallet(String order) {

        Map<String, Object> initParams = new HashMap<String, Object>();
        // The init callback ignores its status, and doPay runs right after init without waiting
        // for onComplete.
        BaiduWallet.getInstance().init(manager.getActivity(), initParams, new InitCallBack() {

            @Override
            public void onComplete(boolean status) {
            }
        });

        // doPay receives the order string exactly as the server signed it.
        BaiduWallet.getInstance().doPay(manager.getActivity(), order, new PayCallBack() {

            public void onPayResult(int statusCode, String payDesc) {

                // The numeric status becomes the retCode that parseResult maps. payDesc is passed as
                // the retMsg.
                MibeNiaResult fqResult = parseResult(String.valueOf(statusCode), payDesc);
                
                manager.sendResult(fqResult);
            }

            public boolean isHideLoadingDialog() {
                // 用户如果需要隐藏百度钱包自带的菊花页面，请设置返回true
                return true;
            }
        });
    }
}

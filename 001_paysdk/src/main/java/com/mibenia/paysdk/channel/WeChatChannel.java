/*
 * Checks the six fields a WeChat PayReq needs. If WeChat is installed and supports the API, it
 * registers the app id, stores it in PaySdkConfig.wxAppId and sends the request; otherwise it
 * sends 5001 through the manager. parseResult returns null, and nothing in this class reports the
 * payment outcome.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.model.ChargeExtraBean;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.config.PaySdkConfig;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付渠道，这里使用微信提供的原生支付
 * 
 */
public class WeChatChannel extends BaseChannel implements PayChannel {

    @Override
    public boolean pay(ChargeExtraBean param) {
        
        if (param == null || isWxParamError(param)) {
            return false;
        }
        // 发送微信原生支付
        sendWeChatPay(param);
        
        return true;
    }

    /**
     * 检查微信支付字段
     */
    private boolean isWxParamError(ChargeExtraBean param) {
        
        // All six values are copied into the PayReq, and any empty one fails the check before the
        // API object is made.
        if (Preconditions.isCharEmpty(param.wxAppId)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.partner)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.prepayId)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.nonceStr)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.timeStamp)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.sign)) {
            return true;
        }
        return false;
    }

    @Override
    public MibeNiaResult parseResult(String retCode, String retMsg) {

        return null;
    }
    
    /**
     * 启动原生微信支付
     */
    private void sendWeChatPay(ChargeExtraBean param) {
        
        // The API is created with the app id from the server, so each payment can carry a
        // different one. The static PaySdkConfig.wxAppId holds the last one registered.
        IWXAPI api = WXAPIFactory.createWXAPI(manager.getActivity(), param.wxAppId);
        // Requires WeChat to be installed and to support the API. Otherwise 5001 is sent, although
        // pay has already committed to returning true.
        boolean isPaySupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();

        if (isPaySupported) {

            // The app id is registered before sendReq.
            api.registerApp(param.wxAppId);

            // 存储微信的appid
            PaySdkConfig.wxAppId = param.wxAppId;

            PayReq req = new PayReq();
            req.appId = param.wxAppId;
            req.partnerId = param.partner;
            req.prepayId = param.prepayId;
            req.nonceStr = param.nonceStr;
            req.timeStamp = param.timeStamp;
            // packageValue is the fixed string 'Sign=WXPay', not a server field.
            req.packageValue = "Sign=WXPay";
            req.sign = param.sign;

            // sendReq hands the request to the WeChat app. Its response is not handled in this
            // class.
            api.sendReq(req);
        } else {
            manager.sendResult(new MibeNiaResult("5001", "微信未安装或微信版本低"));
        }        

    }

}

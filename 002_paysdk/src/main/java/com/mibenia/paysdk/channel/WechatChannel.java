/*
 * Sends a WeChat pay request built from server-prepared extras. It registers the app id with the
 * WeChat API first and keeps that id in SdkConfig. Nothing here reports a result: buildResult
 * returns null and no sendResult call is made.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.charge.ChargeExtraBean;
import com.mibenia.paysdk.config.SdkConfig;
import com.mibenia.paysdk.validate.ParamChecks;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付通道
 */
public class WechatChannel extends ChannelBase implements PayChannel {

    /**
     * All six fields, including the app id, prepay id and signature, must be non-empty before the
     * request is sent.
     */
    @Override
    public boolean canHandle(ChargeExtraBean bean) {
        if (bean != null &&
                !ParamChecks.isEmpty(bean.wxAppId) &&
                !ParamChecks.isEmpty(bean.partner) &&
                !ParamChecks.isEmpty(bean.prepayId) &&
                !ParamChecks.isEmpty(bean.nonceStr) &&
                !ParamChecks.isEmpty(bean.timeStamp) &&
                !ParamChecks.isEmpty(bean.sign)) {
            startWechatPay(bean);
            return true;
        }
        return false;
    }

    @Override
    public MibeNiaResult buildResult(String retCode, String retMsg) {
        return null;
    }

    private void startWechatPay(ChargeExtraBean bean) {
        IWXAPI mWXApi = WXAPIFactory.createWXAPI(manager.getActivity(), bean.wxAppId);
        // Registration comes before sendReq so the request is tied to this app id.
        mWXApi.registerApp(bean.wxAppId);

        // This is global state, overwritten by each WeChat payment.
        SdkConfig.appKey = bean.wxAppId;

        PayReq req = new PayReq();
        req.appId = bean.wxAppId;
        req.partnerId = bean.partner;
        req.prepayId = bean.prepayId;
        req.nonceStr = bean.nonceStr;
        req.timeStamp = bean.timeStamp;
        // Fixed package value that the WeChat pay request format expects.
        req.packageValue = "Sign=WXPay";
        req.sign = bean.sign;
        // sendReq only hands the request to WeChat, so no outcome comes back through this method.
        mWXApi.sendReq(req);
    }
}

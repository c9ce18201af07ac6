/*
 * Starts a UnionPay payment from the transaction number tn in the charge extras, using the fixed
 * tnMode. Nothing here calls sendResult, and buildResult returns null.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.charge.ChargeExtraBean;
import com.mibenia.paysdk.validate.ParamChecks;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付通道
 */
public class UnionPayChannel extends ChannelBase implements PayChannel {

    /**
     * 银联支付的接入模式
     */
    private final String tnMode = "00";

    /**
     * Only a non-empty tn is required.
     */
    @Override
    public boolean canHandle(ChargeExtraBean bean) {
        if (bean != null
                && !ParamChecks.isEmpty(bean.tn)) {
            startUnionPay(bean.tn, tnMode);
            return true;
        }
        return false;
    }

    @Override
    public MibeNiaResult buildResult(String retCode, String retMsg) {
        return null;
    }

    private void startUnionPay(String tn, String tnMode) {
        // The SDK is started on the activity held by PayManager.
        UPPayAssistEx.startPay(manager.getActivity(), null, null, tn, tnMode);
    }
}

package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.model.ChargeExtraBean;

/**
 * 易宝直连支付渠道: the server hands over the ready pay page (extraData), shown in the
 * "jd_proxy" page, which answers under "jdpay_result".
 */
public class DirectPayChannel extends BaseChannel implements PayChannel {

    @Override
    public boolean pay(ChargeExtraBean param) {
        if (param == null || Preconditions.isCharEmpty(param.extraData)) {
            return false;
        }
        FqPayChannel.startWebPay(manager, param.extraData);
        return true;
    }

    @Override
    public MibeNiaResult parseResult(String retCode, String retMsg) {
        return null;
    }
}

/*
 * Starts UPPayAssistEx with the server-issued transaction number unionTn and the fixed payMode
 * string. parseResult returns null and startUnionPay checks nothing, so this class sends no
 * result.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.model.ChargeExtraBean;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.unionpay.UPPayAssistEx;

/**
 * 银联原生通道
 * 
 */
public class UnionPayChannel extends BaseChannel implements PayChannel {

    private final String payMode = "00";

    @Override
    public boolean pay(ChargeExtraBean param) {

        // Only unionTn is required. A false return makes PayManager send a 5000 failure.
        if (param == null || Preconditions.isCharEmpty(param.unionTn)) {
            return false;
        }
        // 启动银联支付
        startUnionPay(param.unionTn, payMode);

        return true;
    }

    @Override
    public MibeNiaResult parseResult(String retCode, String retMsg) {

        return null;
    }

    /**
     * 银联支付不做报错处理
     */
    private void startUnionPay(String tn, String payMode) {
        
        // Both null arguments go unchanged to startPay, together with the manager's activity.
        UPPayAssistEx.startPay(manager.getActivity(), null, null, tn, payMode);
    }
}

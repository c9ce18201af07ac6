package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.model.ChargeExtraBean;
import com.mibenia.paysdk.bean.MibeNiaResult;

/**
 * 支付网关
 *
 */
public interface PayChannel {

    /**
     * 支付入口
     */
    public boolean pay(ChargeExtraBean param);

    /**
     * 解析原生支付的结果
     */
    public MibeNiaResult parseResult(String retCode, String retMsg);
}

/*
 * In every channel here, canHandle both checks the charge extras and, when they are enough, starts
 * the payment.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.charge.ChargeExtraBean;

public interface PayChannel {

    /**
     * True means the payment was started. False makes PayManager send its cannot-start result.
     */
    boolean canHandle(ChargeExtraBean bean);

    /**
     * Maps channel-specific codes into a MibeNiaResult.
     */
    MibeNiaResult buildResult(String retCode, String retMsg);
}

/*
 * A channel that never launches anything. canHandle always returns false, so PayManager reports
 * that payment could not start, and buildResult returns null.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.charge.ChargeExtraBean;

public class NoopChannel extends ChannelBase implements PayChannel {

    @Override
    public boolean canHandle(ChargeExtraBean bean) {
        return false;
    }

    @Override
    public MibeNiaResult buildResult(String retCode, String retInfo) {
        return null;
    }
}

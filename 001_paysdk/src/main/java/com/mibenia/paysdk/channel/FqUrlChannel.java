/*
 * Checks that the charge carries a cashRequest and passes it to MibeNiaActivity as the 'url' extra
 * under the 'fq_proxy' mode. The activity is started for result with MibeNia.REQUESTCODE.
 * parseResult returns null, so the outcome arrives through the proxy activity's result.
 */
package com.mibenia.paysdk.channel;

import android.content.Intent;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.model.ChargeExtraBean;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.utils.Logger;

/**
 * 付钱啦手机网页支付渠道，在代理界面中加载支付地址
 */
public class FqUrlChannel extends BaseChannel implements PayChannel {

    @Override
    public boolean pay(ChargeExtraBean param) {

        // Only cashRequest is required. A false return lets PayManager report a 5000 failure.
        if (param == null || Preconditions.isCharEmpty(param.cashRequest)) {
            return false;
        }
        // 启动url加载网页
        Logger.debug(this.getClass(), "extra.cashRequest = " + param.cashRequest);
        startUrlActivity(param.cashRequest);
        return true;
    }


    @Override
    public MibeNiaResult parseResult(String retCode, String retMsg) {

        return null;
    }

    /**
     * 启动手机付钱啦支付网页
     */
    private void startUrlActivity(String url) {

        Intent webIntent = new Intent(manager.getActivity(), MibeNiaActivity.class);
        webIntent.putExtra("activity_proxy", "fq_proxy");
        // The extra key here is 'url', where BdWapChannel uses 'html', and the proxy mode string
        // differs as well.
        webIntent.putExtra("url", url);
        manager.getActivity().startActivityForResult(webIntent, MibeNia.REQUESTCODE);
    }
}

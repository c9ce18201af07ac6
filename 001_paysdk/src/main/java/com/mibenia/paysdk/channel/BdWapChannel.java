/*
 * Sends a server-made cashRequest to MibeNiaActivity as the 'html' extra under the 'bdwap_proxy'
 * mode. The activity is started for result with MibeNia.REQUESTCODE. parseResult returns null, so
 * this class maps no codes itself.
 */
package com.mibenia.paysdk.channel;

import android.content.Intent;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.model.ChargeExtraBean;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;

/**
 * 百度钱包手机网页支付渠道，在代理界面中加载网页
 */
public class BdWapChannel extends BaseChannel implements PayChannel {

    @Override
    public boolean pay(ChargeExtraBean param) {

        // Only cashRequest is checked. A false return makes PayManager send a 5000 failure.
        if (param == null || Preconditions.isCharEmpty(param.cashRequest)) {
            return false;
        }
        // 启动代理网页
        startWapActivity(param.cashRequest);

        return true;
    }

    @Override
    public MibeNiaResult parseResult(String retCode, String retMsg) {

        return null;
    }

    /**
     * 启动手机百度钱包支付网页
     */
    private void startWapActivity(String html) {

        Intent webIntent = new Intent(manager.getActivity(), MibeNiaActivity.class);
        webIntent.putExtra("activity_proxy", "bdwap_proxy");
        webIntent.putExtra("html", html);
        // The activity is started for result on the manager's activity, so the proxy's outcome
        // returns through that activity's onActivityResult.
        manager.getActivity().startActivityForResult(webIntent, MibeNia.REQUESTCODE);
    }
}

/*
 * Takes a charge reply for JD. canHandle checks that the bean has the fields the pay form needs,
 * and if so starts MibeNiaActivity with "jd_proxy" and a self-submitting HTML page under "html".
 * buildPage writes one hidden input per non-empty value through field(), which HTML-escapes it.
 * buildResult returns null, because the outcome arrives through the started page's activity
 * result.
 */
package com.mibenia.paysdk.channel;

import android.content.Intent;
import android.text.TextUtils;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.charge.ChargeExtraBean;
import com.mibenia.paysdk.config.ProxyType;
import com.mibenia.paysdk.config.SdkConfig;
import com.mibenia.paysdk.validate.ParamChecks;

/**
 * 京东钱包支付通道: posts the JD order fields from a page in MibeNiaActivity ("jd_proxy"). The
 * page answers under "jdpay_result", which ChannelActivity reads.
 */
public class JdChannel extends ChannelBase implements PayChannel {

    private static final String PAY_URL = "https://m.jdpay.com/wepay/web/pay";

    @Override
    public boolean canHandle(ChargeExtraBean bean) {
        // All five of merchantNum, merchantSign, tradeNum, tradeAmount and successCallbackUrl must
        // be non-empty. Otherwise nothing is started, and false tells the caller this channel did
        // not take the bean.
        if (bean != null
                && !ParamChecks.isEmpty(bean.merchantNum)
                && !ParamChecks.isEmpty(bean.merchantSign)
                && !ParamChecks.isEmpty(bean.tradeNum)
                && !ParamChecks.isEmpty(bean.tradeAmount)
                && !ParamChecks.isEmpty(bean.successCallbackUrl)) {
            Intent intent = new Intent(manager.getActivity(), MibeNiaActivity.class);
            intent.putExtra("activity_proxy", ProxyType.jdProxyType);
            intent.putExtra("html", buildPage(bean));
            // Started from the manager's activity under REQUESTCODE, so the page's answer returns
            // to that activity's onActivityResult.
            manager.getActivity().startActivityForResult(intent, MibeNia.REQUESTCODE);
            return true;
        }
        return false;
    }

    /**
     * A page whose form posts the JD order fields as soon as it loads.
     */
    private String buildPage(ChargeExtraBean bean) {
        // The onload handler submits the only form as soon as the page loads, so the user goes
        // straight to PAY_URL without a click.
        StringBuilder page = new StringBuilder("<html><body onload=\"document.forms[0].submit()\">")
                .append("<form method=\"post\" action=\"").append(PAY_URL).append("\">");
        field(page, "version", bean.version);
        // The token is the only field not taken from the bean; it comes from SdkConfig.jdToken.
        field(page, "token", SdkConfig.jdToken);
        field(page, "merchantNum", bean.merchantNum);
        field(page, "merchantRemark", bean.merchantRemark);
        field(page, "tradeNum", bean.tradeNum);
        field(page, "tradeName", bean.tradeName);
        field(page, "tradeDescription", bean.tradeDescription);
        field(page, "tradeTime", bean.tradeTime);
        field(page, "tradeAmount", bean.tradeAmount);
        field(page, "currency", bean.currency);
        field(page, "notifyUrl", bean.notifyUrl);
        field(page, "successCallbackUrl", bean.successCallbackUrl);
        field(page, "failCallbackUrl", bean.failCallbackUrl);
        field(page, "merchantSign", bean.merchantSign);
        return page.append("</form></body></html>").toString();
    }

    /**
     * Empty values are left out rather than posted blank. htmlEncode escapes quotes and angle
     * brackets so a value stays inside its attribute; for example, a"b is written as a&quot;b.
     */
    private static void field(StringBuilder page, String name, String value) {
        if (!ParamChecks.isEmpty(value)) {
            page.append("<input type=\"hidden\" name=\"").append(name)
                    .append("\" value=\"").append(TextUtils.htmlEncode(value)).append("\"/>");
        }
    }

    @Override
    public MibeNiaResult buildResult(String retCode, String retMsg) {
        return null;
    }
}

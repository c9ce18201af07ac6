/*
 * Turns the server's order fields into a self-submitting HTML form and opens it in the "jd_proxy"
 * page. pay first requires merchant, tradeNum, amount, sign and callbackUrl to be non-empty, and
 * returns false otherwise, so the caller knows nothing was started. It then adds one hidden input
 * per non-empty field and passes the finished page to startWebPay. startWebPay launches
 * MibeNiaActivity from the activity PayManager currently holds, so the outcome returns to that
 * activity under MibeNia.REQUESTCODE.
 */
package com.mibenia.paysdk.channel;

import android.content.Intent;
import android.text.TextUtils;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.model.ChargeExtraBean;

/**
 * 京东H5支付渠道: a page whose form posts the JD order fields to JD's saveOrder, shown in the
 * "jd_proxy" page, which answers under "jdpay_result".
 */
public class FqPayChannel extends BaseChannel implements PayChannel {

    private static final String SAVE_ORDER_URL = "https://h5pay.jd.com/jdpay/saveOrder";

    @Override
    public boolean pay(ChargeExtraBean param) {
        if (param == null || Preconditions.isCharEmpty(param.merchant) || Preconditions.isCharEmpty(param.tradeNum)
                || Preconditions.isCharEmpty(param.amount) || Preconditions.isCharEmpty(param.sign)
                || Preconditions.isCharEmpty(param.callbackUrl)) {
            return false;
        }
        // The body's onload submits the first form, so the order is posted as soon as the page
        // loads, with no user action.
        StringBuilder page = new StringBuilder("<html><body onload=\"document.forms[0].submit()\">")
                .append("<form method=\"post\" action=\"").append(SAVE_ORDER_URL).append("\">");
        field(page, "version", param.version);
        field(page, "merchant", param.merchant);
        field(page, "device", param.device);
        field(page, "tradeNum", param.tradeNum);
        field(page, "tradeName", param.tradeName);
        field(page, "tradeDesc", param.tradeDesc);
        field(page, "tradeTime", param.tradeTime);
        field(page, "amount", param.amount);
        field(page, "orderType", param.orderType);
        field(page, "industryCategoryCode", param.industryCategoryCode);
        field(page, "currency", param.currency);
        field(page, "note", param.note);
        field(page, "callbackUrl", param.callbackUrl);
        field(page, "notifyUrl", param.notifyUrl);
        field(page, "ip", param.ip);
        field(page, "specCardNo", param.specCardNo);
        field(page, "specId", param.specId);
        field(page, "specName", param.specName);
        field(page, "userType", param.userType);
        field(page, "userId", param.userId);
        field(page, "expireTime", param.expireTime);
        field(page, "sign", param.sign);
        page.append("</form></body></html>");
        startWebPay(manager, page.toString());
        return true;
    }

    /**
     * Empty or missing values are left out rather than sent as empty inputs. htmlEncode escapes
     * quotes, ampersands and angle brackets so a value cannot close the attribute early; for
     * example a"b is written as a&quot;b.
     */
    private static void field(StringBuilder page, String name, String value) {
        if (!Preconditions.isCharEmpty(value)) {
            page.append("<input type=\"hidden\" name=\"").append(name)
                    .append("\" value=\"").append(TextUtils.htmlEncode(value)).append("\"/>");
        }
    }

    /**
     * Opens the "jd_proxy" page with the given html.
     */
    static void startWebPay(PayManager manager, String html) {
        // The same PayManager activity both builds the intent and starts it, so it has to be set
        // before pay runs.
        Intent intent = new Intent(manager.getActivity(), MibeNiaActivity.class);
        intent.putExtra("activity_proxy", "jd_proxy");
        intent.putExtra("html", html);
        manager.getActivity().startActivityForResult(intent, MibeNia.REQUESTCODE);
    }

    @Override
    public MibeNiaResult parseResult(String retCode, String retMsg) {
        // The outcome comes back through the page this channel opens.
        return null;
    }
}

/*
 * Maps the charge server's JSON reply onto ChargeRootBean, ChargeBean and ChargeExtraBean.
 * Top-level fields go to the root, and the charge object, when present, fills a ChargeBean. Only
 * the parmMap under charge.extra keyed by the requested channel fills the extra bean, so other
 * channels' entries in the same reply are ignored. A key missing from the JSON stays null rather
 * than empty, so callers can tell a missing field from an empty one.
 */
package com.mibenia.paysdk.net;

import com.mibenia.paysdk.model.ChargeBean;
import com.mibenia.paysdk.model.ChargeExtraBean;
import com.mibenia.paysdk.model.ChargeRootBean;

import org.json.JSONObject;

/**
 * Reads the charge server's reply, with the fields the given channel needs from
 * charge.extra.&lt;channel&gt;.parmMap.
 */
public class ResponseParser {

    /**
     * Null for a reply that holds neither a ret_code nor a charge.
     */
    public ChargeRootBean parse(JSONObject json, String channel) {
        ChargeRootBean root = new ChargeRootBean();
        root.retCode = text(json, "ret_code");
        root.retInfo = text(json, "ret_info");
        root.exCode = text(json, "ex_code");
        root.exMsg = text(json, "ex_msg");
        root.charset = text(json, "charset");
        root.signInfo = text(json, "sign_info");
        root.appId = text(json, "app_id");
        root.signType = text(json, "sign_type");
        root.serviceVersion = text(json, "version");
        // false when live_mode is missing.
        root.liveMode = json.optBoolean("live_mode");
        JSONObject chargeJson = json.optJSONObject("charge");
        // Without a charge object the reply is kept only if it has ret_code. For example, an error
        // reply carrying ret_code and ret_info is returned, while a reply with neither gives null.
        if (chargeJson == null) {
            return root.retCode == null ? null : root;
        }
        ChargeBean charge = new ChargeBean();
        charge.chargeId = text(chargeJson, "charge_id");
        charge.orderNo = text(chargeJson, "order_no");
        charge.merchId = text(chargeJson, "merch_id");
        charge.channel = text(chargeJson, "channel");
        charge.currency = text(chargeJson, "currency");
        charge.amount = text(chargeJson, "amount");
        charge.subject = text(chargeJson, "subject");
        charge.body = text(chargeJson, "body");
        charge.timeExpire = text(chargeJson, "time_expire");
        charge.timePaid = text(chargeJson, "time_paid");
        charge.exTransNo = text(chargeJson, "ex_trans_no");
        charge.exCode = text(chargeJson, "ex_code");
        charge.exMsg = text(chargeJson, "ex_msg");
        charge.createTime = text(chargeJson, "create_time");
        charge.message = text(chargeJson, "message");
        JSONObject extra = chargeJson.optJSONObject("extra");
        // Each level may be missing. For channel wx_pay_app this reads
        // charge.extra.wx_pay_app.parmMap, and if any level is absent or not an object,
        // charge.extra stays null.
        JSONObject channelJson = extra == null ? null : extra.optJSONObject(channel);
        JSONObject p = channelJson == null ? null : channelJson.optJSONObject("parmMap");
        if (p != null) {
            ChargeExtraBean e = new ChargeExtraBean();
            e.body = text(p, "body");
            e.inputCharset = text(p, "_input_charset");
            e.totalFee = text(p, "total_fee");
            e.subject = text(p, "subject");
            e.signType = text(p, "sign_type");
            e.service = text(p, "service");
            e.sellerId = text(p, "seller_id");
            e.partner = text(p, "partner");
            e.outTradeNo = text(p, "out_trade_no");
            e.paymentType = text(p, "payment_type");
            e.wxAppId = text(p, "wxAppId");
            e.timeStamp = text(p, "timestamp");
            e.nonceStr = text(p, "noncestr");
            e.packageValue = text(p, "packageValue");
            e.prepayId = text(p, "prepayId");
            e.unionTn = text(p, "tn");
            e.signedOrder = text(p, "signedOrder");
            e.cashRequest = text(p, "cashRequest");
            e.version = text(p, "version");
            e.sign = text(p, "sign");
            e.merchant = text(p, "merchant");
            e.device = text(p, "device");
            e.tradeNum = text(p, "tradeNum");
            e.tradeName = text(p, "tradeName");
            e.tradeDesc = text(p, "tradeDesc");
            e.tradeTime = text(p, "tradeTime");
            e.amount = text(p, "amount");
            e.orderType = text(p, "orderType");
            e.industryCategoryCode = text(p, "industryCategoryCode");
            e.currency = text(p, "currency");
            e.note = text(p, "note");
            e.callbackUrl = text(p, "callbackUrl");
            // Accepts either notifyUrl or notify_url, and takes notifyUrl when both are present.
            e.notifyUrl = p.has("notifyUrl") ? text(p, "notifyUrl") : text(p, "notify_url");
            e.ip = text(p, "ip");
            e.specCardNo = text(p, "specCardNo");
            e.specId = text(p, "specId");
            e.specName = text(p, "specName");
            e.userType = text(p, "userType");
            e.userId = text(p, "userId");
            e.expireTime = text(p, "expireTime");
            e.extraInfo = text(p, "extraInfo");
            e.extraData = text(p, "extraData");
            charge.extra = e;
        }
        root.charge = charge;
        return root;
    }

    /**
     * An absent key gives null, and a present value comes back as text even when it is a JSON
     * number or boolean.
     */
    private static String text(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }
}

/*
 * Builds the unsigned create_pay request JSON from an order and the SDK settings. The charge
 * object carries the order's fields plus a fixed cny currency. It is wrapped in a request holding
 * the app key, package name, timestamp, device, version and sign_type. OrderRequester signs this
 * object and adds sign_info afterwards.
 */
package com.mibenia.paysdk.encryption;

import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.common.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The charge request before it is signed: the SDK signs it itself, or a merchant's server signs it
 * and hands it back for startPayBySigned.
 */
public class UnSign {

    public JSONObject getUnSignCharge(String channel, OrderBean order, PaySDKSettingBean setting) {
        try {
            JSONObject charge = new JSONObject();
            charge.put("order_no", order.orderNo);
            charge.put("channel", channel);
            charge.put("amount", order.amount);
            charge.put("subject", order.subject);
            charge.put("body", order.body);
            charge.put("notify_url", order.notifyUrl);
            charge.put("currency", "cny");
            // phone is added only when non-empty, so an empty phone plays no part in the signed
            // content.
            if (!Preconditions.isCharEmpty(order.phone)) {
                charge.put("phone", order.phone);
            }
            JSONObject request = new JSONObject();
            request.put("app_id", setting.appKey);
            request.put("package_name", setting.packageName);
            request.put("charset", "UTF-8");
            // The order's timestamp is used when positive, otherwise the current time, in
            // yyyyMMddHHmmss form. For example, a timestamp of 0 gives the moment of the call.
            request.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                    .format(new Date(order.timestamp > 0 ? order.timestamp : System.currentTimeMillis())));
            request.put("device", "android");
            request.put("version", "V1.0.0");
            request.put("sign_type", "MD5");
            request.put("charge", charge);
            return request;
        } catch (JSONException e) {
            // A JSONException here becomes an unchecked IllegalStateException, which
            // requestOrder's catch does not handle.
            throw new IllegalStateException(e);
        }
    }
}

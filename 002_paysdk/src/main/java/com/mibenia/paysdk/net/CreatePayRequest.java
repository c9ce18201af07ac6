/*
 * Builds the create-pay charge JSON from the order fields, has ChargeApi sign it and post it to
 * "create_pay", and parses the reply into a ChargeRootBean for the given channel. The amount is
 * sent as the string it was given, with the currency fixed to cny.
 */
package com.mibenia.paysdk.net;

import com.mibenia.paysdk.charge.ChargeRootBean;
import com.mibenia.paysdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePayRequest {

    private ChargeApi api;

    public CreatePayRequest() {
        api = ChargeApi.getInstance();
    }

    public ChargeRootBean createPay(String partnerId, String outTradeNo, String channel,
                                           String totalFee, String callBackUrl, String subject, String body) throws JSONException {
        // Only the amount and the raw reply are logged.
        Logger.debug(this.getClass(), "amount = " + totalFee);

        JSONObject charge = new JSONObject();
        charge.put("merch_id", partnerId);
        charge.put("order_no", outTradeNo);
        charge.put("channel", channel);
        charge.put("amount", totalFee);
        charge.put("notify_url", callBackUrl);
        charge.put("subject", subject);
        charge.put("body", body);
        charge.put("currency", "cny");

        // Only the JD channel gets an extra object, carrying its return URL.
        if (channel.equals("jd_pay_api")) {
            JSONObject extra = new JSONObject();
            // 京东回跳URL
            extra.put("return_url", "http://paysite.example/");
            charge.put("extra", extra);
        }

        // "create_pay" is appended to the server URL, and the body is the signed envelope.
        String json = api.postCharge("create_pay", api.buildSignedJson(charge));

        Logger.debug(getClass(), "JSON = " + json);

        // The channel code is passed to the parser along with the reply.
        return new ResponseParser().parse(json, channel);
    }
}

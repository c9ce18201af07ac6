/*
 * A singleton that wraps a charge in the signed request envelope and posts it as JSON to the
 * configured server. buildSignedJson adds the fixed client fields, signs a digest of their content
 * and returns the JSON text, or null on any error. postCharge sends that text to the server URL
 * plus the API name.
 */
package com.mibenia.paysdk.net;

import com.mibenia.paysdk.config.SdkConfig;
import com.mibenia.paysdk.crypto.SignUtil;
import com.mibenia.paysdk.crypto.SignVerifier;
import com.mibenia.paysdk.util.IpUtil;
import com.mibenia.paysdk.util.TimeUtil;

import org.json.JSONObject;

public class ChargeApi {

    private static volatile ChargeApi instance;

    private ChargeApi() {
    }

    /**
     * Double-checked locking over the volatile field, so only one instance is created.
     */
    public static ChargeApi getInstance() {
        if (instance == null) {
            synchronized (ChargeApi.class) {
                if (instance == null) {
                    instance = new ChargeApi();
                }
            }
        }
        return instance;
    }

    public String postCharge(String api, String json) {
        // api is appended to SdkConfig.serverUrl unchanged, so "create_pay" posts to .../charge/create_pay.
        return HttpClient.postJson(SdkConfig.serverUrl + api, json);
    }

    /**
     * 为 JSON 参数换签名
     *
     * @return 组装好的 JSON 数据
     */
    public String buildSignedJson(JSONObject charge) {
        // The envelope holds the fixed client fields, with the caller's charge nested under
        // "charge".
        JSONObject allParams = new JSONObject();
        try {
            allParams.put("app_id", SdkConfig.jdToken);
            allParams.put("charset", "UTF-8");
            // Uses the current device time with the pattern yyyyMMddHHmmss, giving 14 digits and
            // no zone.
            allParams.put("timestamp", TimeUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss"));
            allParams.put("client_ip", IpUtil.getLocalIp());
            allParams.put("device", "android");
            allParams.put("live_mode", true);
            allParams.put("version", "V2.0.0");
            allParams.put("sign_type", "RSA");
            // The version is appended directly, so partner id "P1" gives "P12.0.1".
            allParams.put("sdk_mark", SdkConfig.partnerId + "2.0.1");   // 请求SDK的标记
            allParams.put("charge", charge);

            // Content and signature are computed before sign_info is added, so sign_info is not
            // part of what is signed.
            String content = SignUtil.buildContent(allParams);
            String signContent = SignUtil.digest(content);
            String sign = SignVerifier.sign(signContent, SdkConfig.publicKey);

            allParams.put("sign_info", sign);

            return allParams.toString();

        } catch (Exception e) {
            // Any failure in building or signing ends in null rather than an exception.
            e.printStackTrace();
        }

        // A null return is passed to postCharge unchanged by CreatePayRequest.
        return null;
    }
}

/*
 * Sends charge requests to create_pay under PaySdkConfig.serverUrl and returns the reply body.
 * requestOrder builds the request with UnSign, adds an MD5 sign_info and posts it. requestRawOrder
 * posts a merchant-signed body unchanged. Both go through post, which returns null on a non-200
 * status or an IO error. requestOrder also returns null when signing fails, so null means "no
 * reply" to callers.
 */
package com.mibenia.paysdk.net;

import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.config.PaySdkConfig;
import com.mibenia.paysdk.encryption.HexUtil;
import com.mibenia.paysdk.encryption.SignUtil;
import com.mibenia.paysdk.encryption.UnSign;
import com.mibenia.paysdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Sends an order to the charge server's create_pay and answers its reply, or null when there is
 * none.
 */
public class OrderRequester {

    /**
     * The charge UnSign builds, signed with the merchant's MD5 key: sign_info is the MD5 of the
     * sign content followed by "&key=" and the key.
     */
    public String requestOrder(String channel, OrderBean order, PaySDKSettingBean setting) {
        try {
            JSONObject request = new UnSign().getUnSignCharge(channel, order, setting);
            // The sign content is the request's fields sorted by key, without sign_info or empty
            // values, joined as key=value pairs with &. The charge object enters as its JSON text.
            String content = SignUtil.buildSignContent(SignUtil.extractParams(request));
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((content + "&key=" + setting.privateMD5Key).getBytes("UTF-8"));
            // sign_info is added after the digest, so it stays out of the signed content.
            request.put("sign_info", HexUtil.bytesToHex(digest));
            return post(request.toString());
        } catch (JSONException | java.security.NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            Logger.log(getClass(), "order not sent: " + e);
            return null;
        }
    }

    /**
     * The merchant's signed order, sent as it is.
     */
    public String requestRawOrder(String signedOrder) {
        return post(signedOrder);
    }

    private String post(String body) {
        HttpURLConnection connection = null;
        try {
            // serverUrl is read on every call and concatenated directly with create_pay, so it
            // needs its trailing slash.
            connection = (HttpURLConnection) new URL(PaySdkConfig.serverUrl + "create_pay").openConnection();
            // Both connecting and reading are limited to 8 s; a timeout surfaces as an IOException
            // and yields null.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1, collecting raw bytes before decoding, so a multi-byte
            // UTF-8 character split across buffers stays intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (java.io.IOException e) {
            Logger.log(getClass(), "no reply: " + e);
            return null;
        } finally {
            // Disconnect runs after a success, a non-200 reply and a failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Checks the order request step: a signed order passed to startPayBySigned, and how server errors,
 * a missing or unreadable reply, and replies that fail the signature check reach the host as
 * codes. Each pre-channel case starts a payment and reads the code the host gets; the server and
 * PaySdkConfig.serverUrl come from PayFlowTest's setup.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.config.PaySdkConfig;
import com.mibenia.paysdk.encryption.HexUtil;
import com.mibenia.paysdk.encryption.SignUtil;
import com.sun.net.httpserver.HttpServer;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

/**
 * Pre-channel and signed starts, and the answers of the order request step.
 */
public class OrderRequestTest extends PayFlowTest {

    private MibeNiaResult preChannel(MibeNiaPay.Builder builder, String flag) throws Exception {
        // In pre-channel mode, startPay(flag) alone picks the channel, and the pay screen ends
        // with the host's result.
        builder.model(MibeNia.MODEL_PRE_CHANNEL).build().startPay(flag);
        return hostResult(opened(host));
    }

    @Test
    public void signedOrderIsSentAsItIs() throws Exception {
        MibeNiaPay pay = order().model(MibeNia.MODEL_SIGNED).build();
        // The merchant's server signs the unsigned order with the MD5 key it shares with the platform.
        JSONObject order = new JSONObject(pay.getUnSignedOrder(MibeNia.UP));
        // The order's parameters are joined by buildSignContent, then &key= and the MD5 key are
        // appended; the whole is hashed and written in hex to sign_info.
        String content = SignUtil.buildSignContent(SignUtil.extractParams(order)) + "&key=" + server.merchantMd5Key();
        order.put("sign_info", HexUtil.bytesToHex(MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))));
        UPPayAssistEx.lastTn = null;
        pay.startPayBySigned(order.toString());
        MibeNiaActivity screen = opened(host);
        long end = System.currentTimeMillis() + 15000;
        while (UPPayAssistEx.lastTn == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The tn the server issued for this order has 21 characters.
        assertEquals(21, UPPayAssistEx.lastTn.length());
        assertEquals(screen, UPPayAssistEx.lastActivity);

        // Changing the order number after signing keeps the old sign_info, and the host gets 1001.
        pay.startPayBySigned(order.toString().replace("ORDER20170001", "ORDER20170002"));
        assertEquals("1001", hostResult(opened(host)).payCode);
    }

    @Test
    public void hexUtilReadsEveryByteOfADoubleAndMakesLongDigitStrings() {
        byte[] pi = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(Math.PI).array();
        // Eight little-endian bytes of PI read back exactly, so bytesToDouble takes the lowest
        // byte first.
        assertEquals(Math.PI, HexUtil.bytesToDouble(pi), 0);
        assertTrue(HexUtil.randomDigits(12, 10).matches("[0-9]{12}"));
    }

    @Test
    public void serverErrorIsHandedOnAndAReplyThatFailsTheSignatureGives6003() throws Exception {
        // An MD5 key other than the merchant's gives 1001, the server's error passed through.
        assertEquals("1001", preChannel(order().md5PrivateKey("0123456789abcdef"), MibeNia.ALI).payCode);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // This is a fresh 1024-bit RSA key, PKCS#8-encoded by getEncoded and Base64-encoded
        // without line breaks, unrelated to the merchant's; with it the reply fails its check and
        // the host gets 6003.
        generator.initialize(1024);
        String otherKey = android.util.Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(),
                android.util.Base64.NO_WRAP);
        MibeNiaResult result = preChannel(order().rsaPrivatePKCS8(otherKey), MibeNia.ALI);
        assertEquals("6003", result.payCode);
    }

    @Test
    public void noReplyGives6002AndAnUnreadableOneGives6004() throws Exception {
        // With the server stopped no reply arrives, giving 6002.
        server.stop();
        assertEquals("6002", preChannel(order(), MibeNia.ALI).payCode);

        // Port 0 lets the system pick a free loopback port; the server answers 200 with an HTML
        // body, which gives 6004.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            // serverUrl is static; PayFlowTest.startHost sets it again before the next test.
            PaySdkConfig.serverUrl = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
            assertEquals("6004", preChannel(order(), MibeNia.ALI).payCode);
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void fqWapThatCannotStartGives5000WithTheServersMessage() throws Exception {
        // This is like order() but without a phone or body; without a phone, the server's message
        // comes back with 5000.
        MibeNiaPay.Builder pay = new MibeNiaPay.Builder(host).orderID("ORDER20170001").subject("会员")
                .notifyUrl("http://merchant.example/notify").amount(0.5)
                .rsaPrivatePKCS8(server.merchantPrivateKey()).md5PrivateKey(server.merchantMd5Key());
        MibeNiaResult result = preChannel(pay, MibeNia.FQ);
        assertEquals("5000", result.payCode);
        assertEquals("分期支付需要手机号", result.payMessage);
    }
}

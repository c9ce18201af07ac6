/*
 * Runs the panel flow up to the charge. startPay opens the pay screen, the first listed channel is
 * clicked, a LoadingDialog shows while the signed create_pay request goes out, and the host's
 * result is read once the screen finishes. The tests change the server URL, public key or server
 * state to cover each path: server error codes passed on as they are, 6002 when there is no usable
 * reply, 5000 for a channel that can't start, and a reply that fails verification refused.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.config.SdkConfig;
import com.mibenia.paysdk.dialog.LoadingDialog;
import com.mibenia.paysdk.net.ResponseParser;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Picking a channel posts the signed create_pay request and starts the channel from the verified
 * reply; the error paths of that step.
 */
public class ChargeTest extends PayFlowTest {

    /**
     * Each caller enables one channel, so item 0 is that channel.
     */
    private MibeNiaResult pickFirst(MibeNiaPay pay) throws Exception {
        pay.startPay();
        MibeNiaActivity screen = opened(host);
        ListView list = PanelPayTest.findList(latestDialog().getWindow().getDecorView());
        list.performItemClick(null, 0, 0);
        assertEquals(LoadingDialog.class, latestDialog().getClass());
        return hostResult(screen);
    }

    @Test
    public void alipayIsStartedWithTheServersChargeAndItsAnswerReachesTheHost() throws Exception {
        // Sets Alipay to answer success for this test; finally restores the cancel answer so that
        // later tests see the default.
        PayTask.answer("9000", "支付成功");
        try {
            MibeNiaResult result = pickFirst(order().alipay(true).build());
            assertEquals("9000", result.payCode);
            assertEquals("支付成功", result.payMessage);
            // The order string handed to Alipay is built from the charge: the order number, the
            // subject, and 0.5 formatted with two decimals as total_fee=0.50.
            assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=ORDER20170001&subject=会员"));
            assertTrue(PayTask.lastOrderInfo.contains("&total_fee=0.50&"));
        } finally {
            PayTask.answer("6001", "用户中途取消");
        }
    }

    @Test
    public void serverErrorIsHandedOnAsItIs() throws Exception {
        // A request encrypted with another key fails the server's signature check.
        SdkConfig.publicKey = ChargeServerKeys.otherPublicKey();
        // The server's own error code and message reach the host unchanged.
        MibeNiaResult result = pickFirst(order().alipay(true).build());
        assertEquals("1001", result.payCode);
        assertEquals("签名验证失败", result.payMessage);
    }

    @Test
    public void noReplyGives6002() throws Exception {
        // With the server stopped the request gets no reply, which ends in 6002.
        server.stop();
        assertEquals("6002", pickFirst(order().alipay(true).build()).payCode);
    }

    @Test
    public void errorStatusWithoutBodyGives6002() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.getRequestBody().close();
            // A length of -1 sends the 500 with no body, leaving nothing to parse, so this also
            // ends in 6002.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        SdkConfig.serverUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        try {
            assertEquals("6002", pickFirst(order().alipay(true).build()).payCode);
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void channelThatCannotStartGives5000() throws Exception {
        // Yeepay can be enabled and picked, but its channel fails to start and the result is 5000.
        assertEquals("5000", pickFirst(order().yeepay(true).build()).payCode);
    }

    @Test
    public void replyThatFailsToVerifyIsRefused() throws Exception {
        // Builds a charge request by hand and posts it through ChargeApi to get a real signed
        // reply to tamper with.
        JSONObject charge = new JSONObject().put("order_no", "ORDER20170001").put("channel", "yl_pay_api")
                .put("amount", "0.50").put("subject", "会员");
        String reply = com.mibenia.paysdk.net.ChargeApi.getInstance().postCharge("create_pay",
                com.mibenia.paysdk.net.ChargeApi.getInstance().buildSignedJson(charge));
        assertEquals("yl_pay_api", new ResponseParser().parse(reply, "yl_pay_api").charge.channel);
        // Changing the amount makes the signature check fail, so parse returns null, and adding a
        // ret_info field to the altered reply still returns null.
        assertNull(new ResponseParser().parse(reply.replace("0.50", "0.01"), "yl_pay_api"));
        assertNull(new ResponseParser().parse(reply.replace("0.50", "0.01").replaceFirst("\\{", "{\"ret_info\":\"\","),
                "yl_pay_api"));
        // Under another public key even the untouched reply fails to verify.
        SdkConfig.publicKey = ChargeServerKeys.otherPublicKey();
        assertNull(new ResponseParser().parse(reply, "yl_pay_api"));
    }
}

// Stand-in for the pay platform's charge server (api.paysite.example), which can't be had here.
// It listens on loopback only, creates each charge from the request it gets and signs its reply
// with its own key pair. Start it in-process with ChargeServer.start(), or by hand with
// main([port]), which prints its address and keys.
package example.paysite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public final class ChargeServer {

    private static final String PATH = "/pay-adapter/services/charge/";

    private final HttpServer server;
    private final KeyPair keys;
    private final String md5Key;
    private final AtomicLong counter = new AtomicLong();

    private ChargeServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        byte[] secret = new byte[16];
        new SecureRandom().nextBytes(secret);
        md5Key = hex(secret);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Starts on a free loopback port. */
    public static ChargeServer start() throws Exception {
        return new ChargeServer(0);
    }

    public static void main(String[] args) throws Exception {
        ChargeServer s = new ChargeServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("charge server: " + s.url());
        System.out.println("public key:    " + s.publicKey());
        System.out.println("merchant RSA private key (PKCS8): " + s.merchantPrivateKey());
        System.out.println("merchant MD5 key: " + s.merchantMd5Key());
    }

    /** The base address the SDKs post "create_pay" to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The key the 2.0.1 SDK encrypts its request digest with and checks replies against. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The RSA key the platform issues to a merchant of the three-mode SDK (PKCS8, Base64). */
    public String merchantPrivateKey() {
        return Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
    }

    /** The MD5 key the platform shares with a merchant of the three-mode SDK. */
    public String merchantMd5Key() {
        return md5Key;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            if (!exchange.getRequestURI().getPath().equals(PATH + "create_pay")) {
                reply = error("1004", "no such service");
            } else {
                reply = createPay(new JSONObject(read(exchange.getRequestBody())));
            }
        } catch (Exception e) {
            reply = error("1002", "bad request: " + e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String createPay(JSONObject request) throws Exception {
        String content = content(request);
        String signInfo = request.optString("sign_info");
        // The 2.0.1 SDK encrypts the MD5 digest of the content with the server's public key; the
        // three-mode SDK signs with the MD5 key the merchant was given.
        boolean digestStyle = md5(content).equals(decrypt(signInfo));
        if (!digestStyle && !md5(content + "&key=" + md5Key).equalsIgnoreCase(signInfo)) {
            return error("1001", "签名验证失败");
        }
        JSONObject charge = request.optJSONObject("charge");
        if (charge == null) {
            return error("1002", "缺少参数 charge");
        }
        for (String field : new String[]{"order_no", "channel", "amount", "subject"}) {
            if (charge.optString(field).isEmpty()) {
                return error("1002", "缺少参数 " + field);
            }
        }
        String channel = charge.getString("channel");
        String merchant = charge.optString("merch_id", request.optString("app_id"));
        String chargeId = "ch" + System.currentTimeMillis() + counter.incrementAndGet();
        JSONObject params = channelParams(channel, chargeId, merchant, request, charge);
        if (params == null) {
            return error("1003", "不支持的支付渠道 " + channel);
        }
        JSONObject created = new JSONObject();
        created.put("charge_id", chargeId);
        created.put("order_no", charge.getString("order_no"));
        created.put("merch_id", merchant);
        created.put("channel", channel);
        created.put("currency", charge.optString("currency", "cny"));
        created.put("amount", charge.getString("amount"));
        created.put("subject", charge.getString("subject"));
        created.put("body", charge.optString("body"));
        created.put("create_time", time("yyyyMMddHHmmss"));
        if (params.has("message")) {
            created.put("message", params.remove("message"));
        }
        created.put("extra", new JSONObject().put(channel, new JSONObject().put("parmMap", params)));

        JSONObject reply = new JSONObject();
        reply.put("app_id", request.optString("app_id"));
        reply.put("charset", "UTF-8");
        reply.put("sign_type", "RSA");
        reply.put("version", request.optString("version"));
        reply.put("live_mode", false);
        reply.put("charge", created);
        String replyContent = content(reply);
        reply.put("sign_info", sign(digestStyle ? md5(replyContent) : replyContent));
        return reply.toString();
    }

    /** The fields each channel needs to start, made from this charge; null for an unknown one. */
    private JSONObject channelParams(String channel, String chargeId, String merchant, JSONObject request,
                                     JSONObject charge) throws Exception {
        String orderNo = charge.getString("order_no");
        String amount = charge.getString("amount");
        String subject = charge.getString("subject");
        String body = charge.optString("body", subject);
        String notifyUrl = charge.optString("notify_url");
        String fen = String.valueOf(Math.round(Double.parseDouble(amount) * 100));
        String query = "order_no=" + enc(orderNo) + "&amount=" + enc(amount);
        JSONObject p = new JSONObject();
        switch (channel) {
            case "ali_pay_app": {
                p.put("partner", merchant).put("seller_id", merchant).put("out_trade_no", orderNo)
                        .put("subject", subject).put("body", body).put("total_fee", amount)
                        .put("notify_url", notifyUrl).put("service", "mobile.securitypay.pay")
                        .put("payment_type", "1").put("_input_charset", "utf-8").put("sign_type", "RSA");
                p.put("sign", sign("partner=" + merchant + "&seller_id=" + merchant + "&out_trade_no=" + orderNo
                        + "&subject=" + subject + "&body=" + body + "&total_fee=" + amount
                        + "&notify_url=" + notifyUrl + "&service=mobile.securitypay.pay&payment_type=1"
                        + "&_input_charset=utf-8"));
                return p;
            }
            case "wx_pay_app": {
                String appId = "wx" + md5(merchant).substring(0, 16);
                String nonce = md5(chargeId + System.nanoTime()).substring(0, 16);
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String prepayId = "wx" + chargeId;
                p.put("wxAppId", appId).put("partner", merchant).put("prepayId", prepayId)
                        .put("noncestr", nonce).put("timestamp", timestamp).put("packageValue", "Sign=WXPay");
                p.put("sign", md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + merchant + "&prepayid=" + prepayId + "&timestamp=" + timestamp).toUpperCase(Locale.US));
                return p;
            }
            case "bd_pay_api": {
                String order = "goods_name=" + enc(subject) + "&order_no=" + enc(orderNo) + "&sp_no=" + enc(merchant)
                        + "&total_amount=" + fen;
                return p.put("signedOrder", order + "&sign=" + enc(sign(order)));
            }
            case "yl_pay_api":
                return p.put("tn", time("yyyyMMddHHmmss") + String.format(Locale.US, "%07d", counter.get()));
            case "jd_pay_api": {
                String tradeTime = time("yyyyMMddHHmmss");
                // Fields of the 2.0.1 SDK's JD page
                p.put("version", "2.0").put("merchantNum", merchant).put("tradeNum", orderNo)
                        .put("tradeName", subject).put("tradeDescription", body).put("tradeTime", tradeTime)
                        .put("tradeAmount", fen).put("currency", "CNY").put("notifyUrl", notifyUrl)
                        .put("merchantRemark", chargeId)
                        .put("successCallbackUrl", url() + "jd/successCallbackUrl?tradeNum=" + enc(orderNo)
                                + "&tradeAmount=" + fen)
                        .put("failCallbackUrl", url() + "jd/failCallbackUrl?tradeNum=" + enc(orderNo));
                p.put("merchantSign", sign(merchant + orderNo + fen + tradeTime));
                // Fields of the three-mode SDK's JD H5 order
                p.put("merchant", merchant).put("device", request.optString("device", "android"))
                        .put("tradeDesc", body).put("amount", fen).put("orderType", "1")
                        .put("industryCategoryCode", "01").put("note", chargeId)
                        .put("callbackUrl", "http://m.paysdk.example/jdpay/callback?tradeNum=" + enc(orderNo))
                        .put("ip", request.optString("client_ip", "127.0.0.1")).put("userId", merchant)
                        .put("userType", "BIZ").put("expireTime", "600");
                p.put("sign", sign(merchant + orderNo + fen + tradeTime));
                return p;
            }
            case "yb_pay_api":
                return p.put("extraData", "<html><body><form method=\"post\" action=\"" + url() + "yee/pay?"
                        + query.replace("&", "&amp;") + "\"><input type=\"submit\" value=\"支付 " + amount
                        + "\"/></form></body></html>");
            case "bd_pay_wap":
                return p.put("cashRequest", url() + "bdwap/cashier?" + query);
            case "fq_pay_wap": {
                // Instalments are granted against the buyer's phone number.
                String phone = charge.optString("phone");
                if (phone.isEmpty()) {
                    return p.put("message", "分期支付需要手机号");
                }
                return p.put("cashRequest", url() + "fq/cashier?" + query + "&phone=" + enc(phone));
            }
            default:
                return null;
        }
    }

    /** The signed content: sorted "key=value" pairs joined by "&", without sign_info or empty values. */
    static String content(JSONObject params) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            String value = String.valueOf(params.opt(key));
            if (!key.equals("sign_info") && !value.isEmpty()) {
                content.append(content.length() > 0 ? "&" : "").append(key).append('=').append(value);
            }
        }
        return content.toString();
    }

    private String sign(String content) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String error(String code, String info) {
        return "{\"ret_code\":" + JSONObject.quote(code) + ",\"ret_info\":" + JSONObject.quote(info) + "}";
    }

    private static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String time(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}

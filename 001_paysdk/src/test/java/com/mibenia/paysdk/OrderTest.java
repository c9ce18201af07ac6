/*
 * Checks init, the Builder's checks in build, and what startPay and getUnSignedOrder produce. The
 * started intent is read straight from the host's shadow, so MibeNiaActivity is never created; its
 * extras order, setting and channels show what the SDK handed over.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * init, the Builder's checks and what each start hands MibeNiaActivity.
 */
public class OrderTest extends PayFlowTest {

    @Test
    public void initInitialisesTheBaiduWallet() {
        // The flag is cleared first so the assertion can only pass through this init call.
        BaiduWallet.walletInitialized = false;
        MibeNia.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(BaiduWallet.walletInitialized);
    }

    @Test
    public void buildTakesTheAppKeyFromTheManifestAndChecksItsFields() {
        // No body is set here, so the order body comes from the subject as 交易详情:会员, and amount 0.5
        // becomes 0.50.
        new MibeNiaPay.Builder(host).orderID("ORDER20170001").subject("会员").notifyUrl("http://n").amount(0.5)
                .rsaPrivatePKCS8(server.merchantPrivateKey()).md5PrivateKey(server.merchantMd5Key())
                .alipay(true).build().startPay();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        OrderBean order = intent.getParcelableExtra("order");
        assertEquals("交易详情:会员", order.body);
        assertEquals("0.50", order.amount);
        PaySDKSettingBean setting = intent.getParcelableExtra("setting");
        // The app key comes from the MIBENIA_APPKEY meta-data that PayFlowTest.startHost puts in
        // the manifest.
        assertEquals("appkey-001", setting.appKey);
        assertEquals(server.merchantPrivateKey(), setting.privateRSAKey);
        assertEquals(server.merchantMd5Key(), setting.privateMD5Key);

        try {
            // order() with no channel switched on is rejected by build.
            order().build();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("********** MibeNia: payment channel are all closed **********", e.getMessage());
        }
        // With one switch on, channels holds exactly that channel.
        order().baiduwappay(true).build().startPay();
        java.util.List<?> list = (java.util.List<?>) shadowOf(host).getNextStartedActivityForResult().intent
                .getSerializableExtra("channels");
        assertEquals("百度钱包网页支付", ((PayChannelBean) list.get(0)).name);
        assertEquals(1, list.size());
        try {
            // Without a subject, build throws an IllegalArgumentException naming it.
            new MibeNiaPay.Builder(host).orderID("ORDER2017").notifyUrl("http://n").amount(1).alipay(true).build();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("********** MibeNia: subject is null **********", e.getMessage());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Replacing the meta-data with an empty bundle removes the app key. This step comes last
        // because any later build in this test would fail, and startHost restores the key for the
        // next test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = new Bundle();
        try {
            order().alipay(true).build();
            fail();
        } catch (NullPointerException e) {
            assertEquals("********** MibeNia: appkey is null **********", e.getMessage());
        }
    }

    @Test
    public void unsignedOrderCarriesTheChargeAndAnUnknownFlagThrows() throws Exception {
        MibeNiaPay pay = order().model(MibeNia.MODEL_SIGNED).build();
        // The unsigned order carries app_id and a charge object with channel and order_no, but no
        // sign_info yet.
        JSONObject unsigned = new JSONObject(pay.getUnSignedOrder(MibeNia.UP));
        assertEquals("appkey-001", unsigned.getString("app_id"));
        assertEquals(MibeNia.UP, unsigned.getJSONObject("charge").getString("channel"));
        assertEquals("ORDER20170001", unsigned.getJSONObject("charge").getString("order_no"));
        assertEquals(false, unsigned.has("sign_info"));
        try {
            // A flag the SDK does not know is refused with an IllegalStateException.
            pay.getUnSignedOrder("paypal");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("********** MibeNia: startPay method is error **********", e.getMessage());
        }
    }
}

package com.mibenia.paysdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;


import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.config.PaySdkConfig;

import example.paysite.ChargeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/**
 * Joins the SDK as a host app does, against the stand-in charge server: init, build, startPay, the
 * started MibeNiaActivity, and the result handed back to the host's onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PayFlowTest {

    public static class HostActivity extends Activity {
        MibeNiaResult result;
        int requestCode;
        int resultCode;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            result = data == null ? null : data.getParcelableExtra(MibeNia.PAYRESULT_KEY);
        }
    }

    protected ChargeServer server;
    protected HostActivity host;

    @Before
    public void startHost() throws Exception {
        server = ChargeServer.start();
        PaySdkConfig.serverUrl = server.url();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("MIBENIA_APPKEY", "appkey-001");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        MibeNia.getInstance().init(app);
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MibeNiaPay.Builder order() {
        return new MibeNiaPay.Builder(host).orderID("ORDER20170001").subject("会员").body("一个月会员")
                .notifyUrl("http://merchant.example/notify").amount(0.5).phone("13800000000")
                .rsaPrivatePKCS8(server.merchantPrivateKey()).md5PrivateKey(server.merchantMd5Key());
    }

    /** The MibeNiaActivity that the last startPay of the given activity opened, created and resumed. */
    protected MibeNiaActivity opened(Activity starter) {
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        assertNotNull("nothing was started", started);
        return Robolectric.buildActivity(MibeNiaActivity.class, started.intent).setup().get();
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the activity finishes (the SDK posts its result there). */
    protected void awaitFinish(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the pay screen did not finish", activity.isFinishing());
    }

    /** Hands what the finished activity set back to the one that started it, as Android does. */
    protected void deliver(Activity finished, Activity starter) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(starter).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** What the host receives when the pay screen finishes. */
    protected MibeNiaResult hostResult(MibeNiaActivity payScreen) throws InterruptedException {
        awaitFinish(payScreen);
        deliver(payScreen, host);
        return host.result;
    }
}

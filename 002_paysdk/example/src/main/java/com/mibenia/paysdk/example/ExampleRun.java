/*
 * Runs the example host end to end under Robolectric. It starts ChargeServer, points SdkConfig at
 * the server's URL and public key, and gives the app the manifest meta-data the SDK reads.
 * MibeNiaActivity is built from the intent HostActivity started, and the run then clicks the
 * channel named by the system property or cancels the list. A loop then idles the main looper for
 * up to 15 seconds and answers whatever the screen opens. A finished screen's result is handed
 * back to the host, which prints it.
 */
package com.mibenia.paysdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.config.SdkConfig;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import example.paysite.ChargeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Runs HostActivity under Robolectric against the stand-in charge server and vendor SDKs, and acts
 * as the user: picks the channel given by -Dchannel (ali, wx, baidu, unionpay, jd, yee) in the
 * list, or backs out of it (cancel).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Any value not in the list below, such as "cancel", gives position -1, and the list is
        // cancelled.
        String channel = System.getProperty("channel", "ali");
        ChargeServer server = ChargeServer.start();
        SdkConfig.serverUrl = server.url();
        SdkConfig.publicKey = server.publicKey();
        // What the host app declares in its manifest's meta-data.
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("MIBENIA_PARTNER_ID", "P20170001");
        metaData.putString("MIBENIA_JD_TOKEN", "jdtoken-001");
        // Writes the meta-data straight into the package info, because Validator reads it through
        // getApplicationInfo with GET_META_DATA.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Pops the intent that startPay() in HostActivity.onCreate started. The screen is built
        // from it by hand, since Robolectric records started activities without running them.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        MibeNiaActivity screen = Robolectric.buildActivity(MibeNiaActivity.class, started).setup().get();
        Dialog list = ShadowDialog.getLatestDialog();
        // The index is used as the row to click; for example, "unionpay" gives 3, the fourth row.
        // This relies on the list showing the six channels in this same order.
        int position = Arrays.asList("ali", "wx", "baidu", "unionpay", "jd", "yee").indexOf(channel);
        System.out.println("user: " + (position < 0 ? "backs out of the channel list" : "picks " + channel));
        if (position < 0) {
            list.cancel();
        } else {
            findList(list.getWindow().getDecorView()).performItemClick(null, position, 0);
        }
        // Each pass runs the queued main-thread work and then checks what the screen started. The
        // loop ends when the screen finishes or after 15000 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The JD channel starts MibeNiaActivity with "jd_proxy" for a result. That page is
            // built, backed out of, and its result code and intent are delivered to the screen.
            ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
            if (page != null) {
                System.out.println("JD page opened; user: presses back");
                Activity jd = Robolectric.buildActivity(MibeNiaActivity.class, page.intent).setup().get();
                jd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                shadowOf(screen).receiveResult(page.intent, shadowOf(jd).getResultCode(), shadowOf(jd).getResultIntent());
            } else if (UPPayAssistEx.lastTn != null) {
                System.out.println("UnionPay started with tn " + UPPayAssistEx.lastTn + "; it answers: cancel");
                UPPayAssistEx.lastTn = null;
                shadowOf(screen).callOnActivityResult(10, 0, new Intent().putExtra("pay_result", "cancel"));
            } else if (WXAPIFactory.lastReq != null) {
                System.out.println("sent to WeChat: prepayId=" + WXAPIFactory.lastReq.prepayId
                        + "; the answer would come from the WeChat app");
                break;
            }
            // The short sleep lets work on other threads progress between two idles of the main
            // looper.
            Thread.sleep(10);
        }
        // Only a finishing screen has set its result. Otherwise the host receives nothing and
        // prints nothing.
        if (screen.isFinishing()) {
            shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        server.stop();
    }

    /**
     * Same search as StandardPayTest.findList, with the ViewGroup check folded into the loop
     * condition.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

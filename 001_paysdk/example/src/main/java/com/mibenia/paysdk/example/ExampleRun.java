/*
 * Drives one pay or repay flow end to end under Robolectric and prints what a user would see at
 * each step. The test starts ChargeServer, points PaySdkConfig.serverUrl at it and writes the app
 * key into the package meta-data before HostActivity is built, because the host's onCreate calls
 * init and startPay straight away. It then builds the MibeNiaActivity the host started and acts on
 * its channel list or repay page. Next it runs the main looper until that screen finishes,
 * answering each page or UnionPay launch it opens. The screen's final result is handed back to the
 * host, whose onActivityResult prints it.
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

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.BaseBean;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.config.PaySdkConfig;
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
 * as the user: picks the channel given by -Dchannel in the list (MibeNia's ids: ali_pay_app,
 * wx_pay_app, bd_pay_api, yl_pay_api, jd_pay_api, yb_pay_api, bd_pay_wap, fq_pay_wap), backs out
 * of it (cancel), or opens the repay page from the host (repay).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // The -Dchannel property chooses the scenario. Without it MibeNia.ALI is used, "repay"
        // opens the repay page, and any name not in the list below makes the user back out of the
        // channel list.
        String channel = System.getProperty("channel", MibeNia.ALI);
        ChargeServer server = ChargeServer.start();
        // Set before the host is built, since OrderRequester reads serverUrl each time it posts
        // the order.
        PaySdkConfig.serverUrl = server.url();
        // What the host app declares in its manifest's meta-data.
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("MIBENIA_APPKEY", "appkey-001");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        // The repay flag makes HostActivity skip its own startPay, so the only activity started is
        // the one startRepay opens below.
        Intent launch = new Intent(app, HostActivity.class).putExtra("repay", "repay".equals(channel))
                .putExtra("rsa_key", server.merchantPrivateKey()).putExtra("md5_key", server.merchantMd5Key());
        HostActivity host = Robolectric.buildActivity(HostActivity.class, launch).setup().get();
        if ("repay".equals(channel)) {
            BaseBean bill = new BaseBean();
            bill.retCode = "0000";
            host.startRepay(bill, "https://repay.acme.example/bill");
        }
        // Takes the intent for the MibeNiaActivity the host launched, whether from startPay or
        // from startRepay, and builds that screen from it.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        MibeNiaActivity screen = Robolectric.buildActivity(MibeNiaActivity.class, started).setup().get();
        if ("repay".equals(channel)) {
            System.out.println("repay page opened; user: presses back");
            pressBack(screen);
        } else {
            Dialog list = ShadowDialog.getLatestDialog();
            // The index found here is clicked as the row position, so this order has to match the
            // rows of the dialog's list. indexOf gives -1 for an unknown name, which cancels the
            // dialog instead.
            int position = Arrays.asList(MibeNia.ALI, MibeNia.WX, MibeNia.BD, MibeNia.UP, MibeNia.JD, MibeNia.YEE,
                    MibeNia.BDWAP, MibeNia.FQ).indexOf(channel);
            System.out.println("user: " + (position < 0 ? "backs out of the channel list" : "picks " + channel));
            if (position < 0) {
                list.cancel();
            } else {
                findList(list.getWindow().getDecorView()).performItemClick(null, position, 0);
            }
        }
        // Waits at most 15 s for the screen to finish. Each pass runs pending main-looper tasks,
        // then sleeps 10 ms so background work such as the order request can post back.
        long end = System.currentTimeMillis() + 15000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // A page a channel opened, such as the "jd_proxy" page from FqPayChannel.startWebPay,
            // is built and backed out of. Its result code and intent are then delivered to the
            // screen that started it.
            ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
            if (page != null) {
                System.out.println(page.intent.getStringExtra("activity_proxy") + " page opened; user: presses back");
                Activity web = Robolectric.buildActivity(MibeNiaActivity.class, page.intent).setup().get();
                pressBack(web);
                shadowOf(screen).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
            } else if (UPPayAssistEx.lastTn != null) {
                System.out.println("UnionPay started with tn " + UPPayAssistEx.lastTn + "; it answers: cancel");
                UPPayAssistEx.lastTn = null;
                shadowOf(screen).callOnActivityResult(10, 0, new Intent().putExtra("pay_result", "cancel"));
            }
            Thread.sleep(10);
        }
        // Delivers the screen's result to the host under the intent it started with.
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        server.stop();
    }

    private static void pressBack(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Depth-first search of the dialog's view tree that returns the first ListView found, or null
     * when there is none.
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

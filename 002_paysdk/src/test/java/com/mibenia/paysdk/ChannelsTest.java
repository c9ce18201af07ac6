/*
 * Runs each pay channel in pro mode. The order is built with promode, started with a channel flag,
 * and the opened MibeNiaActivity runs the charge against the test server. Each test then reads
 * what the vendor SDK received, or feeds it an answer, and checks the payCode that reaches the
 * host or the JD page. proPay clears the vendor's recorded fields before each start, so its wait
 * can tell a fresh send from an old one.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.channel.BaiduChannel;
import com.mibenia.paysdk.dialog.ConfirmDialog;
import com.mibenia.paysdk.view.ConfirmView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;

/**
 * Each channel started in pro mode from the server's charge, and how its answer reaches the host.
 */
public class ChannelsTest extends PayFlowTest {

    /**
     * Polls the main looper for up to 15 seconds until the channel has acted in one of four ways:
     * it started an activity, finished the screen, sent a WeChat request or handed UnionPay a tn.
     */
    private MibeNiaActivity proPay(String flag) throws Exception {
        // Cleared first, or a value left by an earlier call would end the wait at once; the
        // UnionPay test calls proPay three times in a row.
        UPPayAssistEx.lastTn = null;
        WXAPIFactory.lastReq = null;
        order().promode(true).build().startPay(flag);
        MibeNiaActivity screen = opened(host);
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(screen).peekNextStartedActivityForResult() == null && !screen.isFinishing()
                && WXAPIFactory.lastReq == null && UPPayAssistEx.lastTn == null
                && System.currentTimeMillis() < end) {
            // Idling runs what the SDK posted to the main looper, and the short sleep lets other
            // threads progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen;
    }

    @Test
    public void wechatSendsThePayRequestFilledFromTheReply() throws Exception {
        MibeNiaActivity screen = proPay(MibeNia.WX);
        // prepayId, partnerId and packageValue are filled from the server's reply, and appId must
        // match the id registered with the WeChat API.
        assertTrue(WXAPIFactory.lastReq.prepayId.startsWith("wxch"));
        assertEquals("P20170001", WXAPIFactory.lastReq.partnerId);
        assertEquals("Sign=WXPay", WXAPIFactory.lastReq.packageValue);
        assertEquals(WXAPIFactory.registeredAppId, WXAPIFactory.lastReq.appId);
        // Back on the screen that waits for WeChat's answer leaves it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void baiduWalletMapsItsStatus() throws Exception {
        // Baidu's doPay answers status 2 by default, which reaches the host as 6001; buildResult
        // is also called directly to check that 0 maps to 9000 and 1 maps to 8000.
        assertEquals("6001", hostResult(proPay(MibeNia.BD)).payCode);
        BaiduChannel channel = new BaiduChannel();
        assertEquals("9000", channel.buildResult("0", "").payCode);
        assertEquals("8000", channel.buildResult("1", "").payCode);
    }

    @Test
    public void unionPayStartsWithTnAndItsAnswerIsMapped() throws Exception {
        // Each pair holds the pay_result extra that UnionPay returns and the payCode the host
        // should then receive.
        String[][] cases = {{"success", "9000"}, {"fail", "4000"}, {"cancel", "6001"}};
        for (String[] c : cases) {
            MibeNiaActivity screen = proPay(MibeNia.UP);
            // The tn taken from the charge reply is 21 characters long, and UnionPay is started
            // from the pay screen, so its answer comes back to that screen's onActivityResult.
            assertEquals(21, UPPayAssistEx.lastTn.length());
            assertEquals(screen, UPPayAssistEx.lastActivity);
            // Feeds the answer back with request code 10 and result code 0, as UnionPay would
            // return it.
            shadowOf(screen).callOnActivityResult(10, 0, new Intent().putExtra("pay_result", c[0]));
            assertEquals(c[1], hostResult(screen).payCode);
        }
    }

    /**
     * The JD channel opens a second MibeNiaActivity from the pay screen, marked with
     * activity_proxy set to jd_proxy. That page shows the HTML form in a WebView.
     */
    private MibeNiaActivity jdPage(MibeNiaActivity screen) {
        MibeNiaActivity page = opened(screen);
        assertEquals("jd_proxy", page.getIntent().getStringExtra("activity_proxy"));
        return page;
    }

    @Test
    public void jdPageSuccessUrlGives9000WithItsParameters() throws Exception {
        MibeNiaActivity screen = proPay(MibeNia.JD);
        MibeNiaActivity page = jdPage(screen);
        String html = page.getIntent().getStringExtra("html");
        assertTrue(html.contains("name=\"tradeNum\" value=\"ORDER20170001\""));
        assertTrue(html.contains("name=\"tradeAmount\" value=\"50\""));
        WebView web = findWeb(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Extracts the successCallbackUrl value from the form HTML and turns &amp; back into &,
        // giving the URL the page would load.
        String success = html.replaceAll("(?s).*name=\"successCallbackUrl\" value=\"([^\"]*)\".*", "$1")
                .replace("&amp;", "&");
        // The WebViewClient catches that URL and ends the page with 9000, with the URL's
        // parameters as payMessage, e.g. tradeNum=ORDER20170001&tradeAmount=50.
        client.shouldOverrideUrlLoading(web, success);
        assertTrue(page.isFinishing());
        // The JD page's result goes to the pay screen first; the pay screen then finishes and
        // hands a result on to the host.
        deliver(page, screen);
        MibeNiaResult result = hostResult(screen);
        assertEquals("9000", result.payCode);
        assertEquals("tradeNum=ORDER20170001&tradeAmount=50", result.payMessage);
        assertEquals("jd", result.payChannel);
    }

    @Test
    public void jdPageLoadsItsOwnPagesFailUrlGives4000AndLeavingGives6001() throws Exception {
        MibeNiaActivity page = jdPage(proPay(MibeNia.JD));
        WebView web = findWeb(page);
        // A JD page outside the callback URLs returns false, so the WebView loads it itself and
        // the page stays open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.jdpay.com/wepay/web/pay/confirm"));
        assertFalse(page.isFinishing());
        // The failCallbackUrl on the test server's base ends the page with 4000.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "jd/failCallbackUrl");
        assertEquals("4000", jdResult(page).payCode);

        page = jdPage(proPay(MibeNia.JD));
        // The back key gives 6001 at once; the back button first shows a ConfirmDialog, and only
        // that dialog's confirm button finishes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("6001", jdResult(page).payCode);

        page = jdPage(proPay(MibeNia.JD));
        findBackButton(page).performClick();
        ConfirmDialog confirm = (ConfirmDialog) latestDialog();
        assertFalse(page.isFinishing());
        ConfirmView view = (ConfirmView) ((android.view.ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0);
        view.getConfirmButton().performClick();
        assertEquals("6001", jdResult(page).payCode);
    }

    /**
     * Checks that the page has finished, then reads the result it set under jdpay_result.
     */
    private MibeNiaResult jdResult(MibeNiaActivity page) {
        assertTrue(page.isFinishing());
        return shadowOf(page).getResultIntent().getParcelableExtra("jdpay_result");
    }

    /**
     * Both helpers expect the page's content view to hold a WebViewLayout as its first child.
     */
    private static WebView findWeb(MibeNiaActivity page) {
        return ((com.mibenia.paysdk.widget.WebViewLayout) ((android.view.ViewGroup) page
                .findViewById(android.R.id.content)).getChildAt(0)).getWebView();
    }

    private static android.widget.Button findBackButton(MibeNiaActivity page) {
        return ((com.mibenia.paysdk.widget.WebViewLayout) ((android.view.ViewGroup) page
                .findViewById(android.R.id.content)).getChildAt(0)).getBackButton();
    }
}

/*
 * Drives each pay channel from startPay to the result the host receives, with the pay screen
 * opened in MODEL_PRE_CHANNEL. App-based channels are checked through the static fields that
 * WXAPIFactory and UPPayAssistEx record. Web channels open a second activity, and pageResult
 * passes its result from the page to the screen and then to the host. Web pages are steered by
 * calling the installed WebViewClient directly with chosen URLs and titles.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.dialog.ConfirmDialog;
import com.mibenia.paysdk.view.ConfirmLayout;
import com.mibenia.paysdk.view.PayWebLayout;
import com.mibenia.paysdk.widget.WebViewHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;

/**
 * Each channel reached through ChannelFactory from the id the host named, and how its answer
 * reaches the host.
 */
public class ChannelsTest extends PayFlowTest {

    private MibeNiaActivity preChannel(String flag) throws Exception {
        // These are cleared first so the loop below stops on this run's request, not on one left
        // from an earlier call.
        UPPayAssistEx.lastTn = null;
        WXAPIFactory.lastReq = null;
        order().model(MibeNia.MODEL_PRE_CHANNEL).build().startPay(flag);
        MibeNiaActivity screen = opened(host);
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 s for any of four signs: a started page activity, a finishing screen, a
        // sent WX request or a UP tn. peek leaves the started intent in place so page() can still
        // take it.
        while (shadowOf(screen).peekNextStartedActivityForResult() == null && !screen.isFinishing()
                && WXAPIFactory.lastReq == null && UPPayAssistEx.lastTn == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen;
    }

    @Test
    public void wechatNeedsTheAppAndThenSendsThePayRequest() throws Exception {
        // With the app not installed, the WX channel ends at once with 5001.
        assertEquals("5001", hostResult(preChannel(MibeNia.WX)).payCode);
        // installed is static, so the finally block resets it for later tests.
        WXAPIFactory.installed = true;
        try {
            MibeNiaActivity screen = preChannel(MibeNia.WX);
            assertFalse(screen.isFinishing());
            assertTrue(WXAPIFactory.lastReq.prepayId.startsWith("wxch"));
            assertEquals("Sign=WXPay", WXAPIFactory.lastReq.packageValue);
            assertEquals(WXAPIFactory.registeredAppId, WXAPIFactory.lastReq.appId);
        } finally {
            WXAPIFactory.installed = false;
        }
    }

    @Test
    public void baiduWalletsUnpaidAnswerGives6001() throws Exception {
        assertEquals("6001", hostResult(preChannel(MibeNia.BD)).payCode);
    }

    @Test
    public void unionPayStartsWithTnAndItsAnswerIsMapped() throws Exception {
        // Each pay_result string handed back to the pay screen maps to one code: success to 9000,
        // fail to 4000 and cancel to 6001.
        String[][] cases = {{"success", "9000"}, {"fail", "4000"}, {"cancel", "6001"}};
        for (String[] c : cases) {
            MibeNiaActivity screen = preChannel(MibeNia.UP);
            // UP must be started from the pay screen so that its result comes back to it.
            assertEquals(screen, UPPayAssistEx.lastActivity);
            shadowOf(screen).callOnActivityResult(10, 0, new Intent().putExtra("pay_result", c[0]));
            assertEquals(c[1], hostResult(screen).payCode);
        }
    }

    /** The web page the channel opened, with the result it hands back through CashierActivity. */
    private MibeNiaActivity page(MibeNiaActivity screen, String proxy) {
        // opened takes the page activity the pay screen started; activity_proxy names which page
        // it is.
        MibeNiaActivity page = opened(screen);
        assertEquals(proxy, page.getIntent().getStringExtra("activity_proxy"));
        return page;
    }

    private MibeNiaResult pageResult(MibeNiaActivity page, MibeNiaActivity screen) throws Exception {
        // The page must already be finishing, since only the screen's finish is awaited.
        assertTrue(page.isFinishing());
        // Two hops, as on a device: from the page to the pay screen, then from the pay screen to
        // the host.
        deliver(page, screen);
        return hostResult(screen);
    }

    private static WebView titled(Context context, final String title) {
        // The title-based result page reads only getTitle from the view, so fixing the title lets
        // the test pick the outcome without loading anything.
        return new WebView(context) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    private static WebView web(MibeNiaActivity page) {
        // Takes the WebView from whichever of the two root views the page set.
        View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof PayWebLayout ? ((PayWebLayout) content).getWebView()
                : ((WebViewHelper) content).getWebView();
    }

    static void assertSafe(WebView web) {
        // These are the two settings MibeNiaPayActivity.onCreate applies to its page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(web.getSettings().getAllowFileAccess());
    }

    @Test
    public void baiduWapResultPageGives9000Or4000AndBackGives6001() throws Exception {
        // code=0000 gives 9000; code=2001 gives 4000, also with an extra parameter after it.
        String[][] cases = {{"http://m.vendor.example/result?code=0000", "9000"},
                {"http://m.vendor.example/result?code=2001", "4000"},
                {"http://m.vendor.example/result?code=2001&time=20170101120000", "4000"}};
        for (String[] c : cases) {
            MibeNiaActivity screen = preChannel(MibeNia.BDWAP);
            MibeNiaActivity page = page(screen, "bdwap_proxy");
            assertTrue(page.getIntent().getStringExtra("html").startsWith(server.url() + "bdwap/cashier?"));
            WebView web = web(page);
            // The real WebView is passed here, so only the URL decides the outcome.
            shadowOf(web).getWebViewClient().onPageStarted(web, c[0], null);
            MibeNiaResult result = pageResult(page, screen);
            assertEquals(c[1], result.payCode);
            assertEquals("bd_pay_wap", result.payChannel);
        }
        MibeNiaActivity screen = preChannel(MibeNia.BDWAP);
        MibeNiaActivity page = page(screen, "bdwap_proxy");
        // Back with no page history ends the payment as cancelled.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("6001", pageResult(page, screen).payCode);
    }

    @Test
    public void fqWapResultPageTitleTellsTheOutcome() throws Exception {
        String[][] cases = {{"支付成功", "9000"}, {"支付失败", "4000"}};
        for (String[] c : cases) {
            MibeNiaActivity screen = preChannel(MibeNia.FQ);
            MibeNiaActivity page = page(screen, "fq_proxy");
            // The url carries the phone from order(); OrderRequestTest shows that without a phone
            // the FQ channel cannot start.
            assertTrue(page.getIntent().getStringExtra("url").contains("phone=13800000000"));
            assertSafe(web(page));
            WebViewClient client = shadowOf(web(page)).getWebViewClient();
            // The URL must contain m.vendor.example for WebClient to act; the titled view is the
            // one it reads the title from and stops.
            client.onPageStarted(titled(page, c[0]), "http://m.vendor.example/done", null);
            assertEquals(c[1], pageResult(page, screen).payCode);
        }
    }

    @Test
    public void jdPageCarriesTheJdOrderAndItsResultPageTellsTheOutcome() throws Exception {
        MibeNiaActivity screen = preChannel(MibeNia.JD);
        MibeNiaActivity page = page(screen, "jd_proxy");
        String html = page.getIntent().getStringExtra("html");
        // The page posts a form, and the 0.5 from order() appears as amount 50, a hundredfold.
        assertTrue(html.contains("action=\"https://h5pay.jd.com/jdpay/saveOrder\""));
        assertTrue(html.contains("name=\"tradeNum\" value=\"ORDER20170001\""));
        assertTrue(html.contains("name=\"amount\" value=\"50\""));
        WebView web = web(page);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // code=0000 on the callback URL gives 9000.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://m.paysdk.example/jdpay/callback?code=0000", null);
        MibeNiaResult result = pageResult(page, screen);
        assertEquals("9000", result.payCode);
        assertEquals("jd_pay_api", result.payChannel);

        screen = preChannel(MibeNia.JD);
        page = page(screen, "jd_proxy");
        web = web(page);
        // A callback with code=1 gives 4000.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://m.paysdk.example/jdpay/callback?tradeNum=ORDER20170000&code=1", null);
        assertEquals("4000", pageResult(page, screen).payCode);

        screen = preChannel(MibeNia.JD);
        page = page(screen, "jd_proxy");
        ((PayWebLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getButton().performClick();
        ConfirmDialog confirm = (ConfirmDialog) latestDialog();
        ((ConfirmLayout) ((ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0))
                .getPositiveButton().performClick();
        assertEquals("6001", pageResult(page, screen).payCode);
    }

    @Test
    public void yeePayShowsTheServersPayPage() throws Exception {
        // The YEE channel opens the same jd_proxy page, with the server's pay URL for the order in
        // its html.
        MibeNiaActivity page = page(preChannel(MibeNia.YEE), "jd_proxy");
        assertTrue(page.getIntent().getStringExtra("html").contains(server.url() + "yee/pay?order_no=ORDER20170001"));
    }
}

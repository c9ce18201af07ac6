/*
 * Checks the repay page, MibeNiaActivity started with the "fq_repay_proxy" proxy, by building it
 * and reading the MibeNiaResult it set under MibeNia.REPAYRESULT_KEY. With retCode "0000" it loads
 * the bill URL in its WebView and answers 9000 once a page titled "支付成功" starts. With any other
 * retCode it answers at once with that code and the bean's retInfo. With no extras at all, a back
 * press answers 6001.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mibenia.paysdk.app.BaseBean;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.widget.WebViewHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The repay page that a host starts itself, answering under MibeNia.REPAYRESULT_KEY.
 */
public class RepayTest extends PayFlowTest {

    /**
     * Builds the intent a host would send: the proxy name, the bean under "result" and the page
     * under "url". setup() then runs the activity through create, start and resume, so any answer
     * given on creation is already set.
     */
    private MibeNiaActivity repay(BaseBean bean) {
        Intent intent = new Intent(host, MibeNiaActivity.class).putExtra("activity_proxy", "fq_repay_proxy")
                .putExtra("result", bean).putExtra("url", "https://repay.acme.example/bill");
        return Robolectric.buildActivity(MibeNiaActivity.class, intent).setup().get();
    }

    /**
     * Takes the MibeNiaResult from the intent the activity last passed to setResult.
     */
    private static MibeNiaResult answer(MibeNiaActivity page) {
        return shadowOf(page).getResultIntent().getParcelableExtra(MibeNia.REPAYRESULT_KEY);
    }

    @Test
    public void repayPageAnswersByTheTitleOfThePageItLeavesFor() {
        BaseBean ok = new BaseBean();
        ok.retCode = "0000";
        MibeNiaActivity page = repay(ok);
        // The content root's first child is the WebViewHelper, and the page must already have
        // loaded the url extra into its WebView.
        WebView web = ((WebViewHelper) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getWebView();
        assertEquals("https://repay.acme.example/bill", shadowOf(web).getLastLoadedUrl());
        ChannelsTest.assertSafe(web);
        // The WebView handed to onPageStarted overrides getTitle to report "支付成功". With that title
        // the page's client must answer 9000, whatever the new URL is.
        shadowOf(web).getWebViewClient().onPageStarted(new WebView(page) {
            @Override
            public String getTitle() {
                return "支付成功";
            }
        }, "https://shop.example/back", null);
        assertEquals("9000", answer(page).payCode);

        BaseBean refused = new BaseBean();
        refused.retCode = "2001";
        refused.retInfo = "无待还账单";
        MibeNiaResult result = answer(repay(refused));
        assertEquals("2001", result.payCode);
        assertEquals("无待还账单", result.payMessage);

        // Built without "result" or "url" extras, so there is no bean and no page. Pressing back
        // must still finish with a 6001 answer.
        MibeNiaActivity empty = Robolectric.buildActivity(MibeNiaActivity.class,
                new Intent(host, MibeNiaActivity.class).putExtra("activity_proxy", "fq_repay_proxy")).setup().get();
        empty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("6001", answer(empty).payCode);
    }
}

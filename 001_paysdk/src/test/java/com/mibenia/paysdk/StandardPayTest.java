/*
 * Drives the standard pay flow from a host set up by PayFlowTest's helpers. startPay() launches
 * MibeNiaActivity with model_type MODEL_STANDARD, opened(host) brings it up, and the screen shows
 * its channels in a ListDialog. The first test checks the rows, then checks that cancelling the
 * list returns 6001 to the host under REQUESTCODE and RESULTCODE. The second picks a row and
 * checks that a LoadingDialog replaces the list and that PayTask received the order text. findList
 * walks a dialog's view tree down to the list.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.dialog.ListDialog;
import com.mibenia.paysdk.dialog.LoadingDialog;
import com.mibenia.paysdk.widget.ChannelItemView;

import org.junit.Test;

public class StandardPayTest extends PayFlowTest {

    @Test
    public void listsEnabledChannelsInFixedOrderAndBackingOutSendsCancel() throws Exception {
        // The channels are enabled in one order but listed in another: the expected rows put 支付宝
        // first and 分期支付 last. So the list order does not follow the order of the builder calls.
        order().fqpay(true).unionpay(true, 2).alipay(true, 1).build().startPay();
        Intent started = shadowOf(host).peekNextStartedActivityForResult().intent;
        assertEquals(MibeNia.MODEL_STANDARD, started.getIntExtra("model_type", -1));
        MibeNiaActivity screen = opened(host);

        Dialog dialog = latestDialog();
        assertEquals(ListDialog.class, dialog.getClass());
        ListView listView = findList(dialog.getWindow().getDecorView());
        assertEquals(3, listView.getAdapter().getCount());
        String[] names = {"支付宝", "银联支付", "分期支付"};
        // The two rows whose builder call took a second argument show a badge. 分期支付, enabled with
        // fqpay(true) alone, does not.
        int[] badge = {View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++) {
            ChannelItemView row = (ChannelItemView) listView.getAdapter().getView(i, null, listView);
            assertEquals(names[i], row.getNameView().getText().toString());
            assertNotNull(row.getLogoView().getDrawable());
            assertEquals(badge[i], row.getBadgeView().getVisibility());
        }

        // Cancelling the list must finish the screen, and the 6001 result it sets is what
        // hostResult hands back to the host.
        dialog.cancel();
        MibeNiaResult result = hostResult(screen);
        assertEquals(MibeNia.REQUESTCODE, host.requestCode);
        assertEquals(MibeNia.RESULTCODE, host.resultCode);
        assertEquals("6001", result.payCode);
    }

    @Test
    public void pickingAChannelRequestsTheOrderAndStartsIt() throws Exception {
        order().alipay(true).build().startPay();
        MibeNiaActivity screen = opened(host);
        // Clicks row 0, the only channel, passing no view and id 0.
        findList(latestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertEquals(LoadingDialog.class, latestDialog().getClass());
        MibeNiaResult result = hostResult(screen);
        assertEquals("6001", result.payCode);
        assertEquals("用户中途取消", result.payMessage);
        // PayTask.lastOrderInfo holds the order string the channel passed to it. It must carry the
        // host's order number and subject as out_trade_no and subject.
        assertEquals(true, PayTask.lastOrderInfo.contains("out_trade_no=ORDER20170001&subject=会员"));
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

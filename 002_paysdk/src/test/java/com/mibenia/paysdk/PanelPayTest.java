/*
 * Checks the channel panel of panel mode. The list shows only enabled channels, in a set order
 * that ignores the builder's call order. Each row has a name, an icon, and a badge shown when a
 * flag was given. Cancelling the dialog sends 6001 with the SDK's request and result codes.
 * findList is shared with ChargeTest.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.dialog.PayChannelDialog;
import com.mibenia.paysdk.view.ChannelItemView;

import org.junit.Test;

public class PanelPayTest extends PayFlowTest {

    @Test
    public void listsEnabledChannelsInFixedOrderAndBackingOutSendsCancel() throws Exception {
        // Enabled in the order JD, WeChat, Alipay but listed as Alipay, WeChat, JD. The second
        // argument is the badge flag; JD gets none, so its badge is GONE.
        order().jdpay(true).wxpay(true, 2).alipay(true, 1).build().startPay();
        MibeNiaActivity screen = opened(host);

        Dialog dialog = latestDialog();
        assertEquals(PayChannelDialog.class, dialog.getClass());
        ListView listView = findList(dialog.getWindow().getDecorView());
        assertEquals(3, listView.getAdapter().getCount());
        String[] names = {"支付宝", "微信支付", "京东钱包"};
        int[] badge = {View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++) {
            ChannelItemView row = (ChannelItemView) listView.getAdapter().getView(i, null, listView);
            assertEquals(names[i], row.getNameView().getText().toString());
            assertNotNull(row.getIconView().getDrawable());
            assertEquals(badge[i], row.getBadgeView().getVisibility());
        }

        dialog.cancel();
        MibeNiaResult result = hostResult(screen);
        assertEquals(MibeNia.REQUESTCODE, host.requestCode);
        assertEquals(MibeNia.RESULTCODE, host.resultCode);
        assertEquals("6001", result.payCode);
    }

    /**
     * Searches the view tree depth-first and returns the first ListView it reaches, or null when
     * there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

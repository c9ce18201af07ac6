/*
 * Presenter between the cashier view and PayManager. It registers itself with the view when
 * constructed, forwards channel lists to the view, and turns each of the three pay modes into a
 * PayManager.startPay call. The signed-order mode passes the merchant's raw JSON with a null
 * order, and the other two modes pass the OrderBean with a null signed order.
 */
package com.mibenia.paysdk.cashier;

import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.channel.PayManager;
import com.mibenia.paysdk.data.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows the channel list and starts the order request for each of the three modes.
 */
public class CashierPresenter implements PayContract.PayPresenter {

    private final PayContract.PayView view;
    private final AppContext appContext;

    public CashierPresenter(PayContract.PayView view, AppContext appContext) {
        this.view = view;
        this.appContext = appContext;
        // Hands this presenter to the view during construction, so the view holds it before any
        // pay call can arrive.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * The channel is the one the merchant's server signed into the order's charge.
     */
    @Override
    public void payWithSignedOrder(String signedOrder, PaySDKSettingBean setting) {
        String channel;
        try {
            // Reads charge.channel. A body that is not JSON, or that lacks either key, reports
            // code 6004 through PayManager instead of starting a pay.
            channel = new JSONObject(signedOrder).getJSONObject("charge").getString("channel");
        } catch (JSONException | NullPointerException e) {
            PayManager.getInstance().sendResult(new MibeNiaResult("6004", "网络解析错误"));
            return;
        }
        PayManager.getInstance().startPay(null, channel, setting, signedOrder);
    }

    @Override
    public void payWithChannelFlag(String channelFlag, OrderBean order, PaySDKSettingBean setting) {
        PayManager.getInstance().startPay(order, channelFlag, setting, null);
    }

    @Override
    public void showChannels(ArrayList<PayChannelBean> channels, OrderBean order) {
        view.showChannelList(channels, order);
    }

    @Override
    public void payWithChannel(OrderBean order, PayChannelBean channel, PaySDKSettingBean setting) {
        // Only the channel's code is passed on to PayManager.
        PayManager.getInstance().startPay(order, channel.code, setting, null);
    }
}

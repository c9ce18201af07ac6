/*
 * Declares the two package-private interfaces through which ChannelActivity and ChannelPresenter
 * talk. The view shows a channel list. The presenter forwards such a list to the view, or starts
 * payment for an order either by a channel flag or by a chosen channel.
 */
package com.mibenia.paysdk.ui.channel;

import com.mibenia.paysdk.app.PayBasePresenter;
import com.mibenia.paysdk.app.ProxyHost;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;

import java.util.ArrayList;

/**
 * 支付入口的界面契约
 */
public class ChannelContract {

    /**
     * View contract
     */
    interface ChannelView extends ProxyHost {
        /**
         * Used to display the channel list
         */
        void showChannels(ArrayList<PayChannelBean> channels, OrderBean order);


    }

    /**
     * Presenter contract
     * 负责将通道列表发送给view，负责发起支付
     */
    interface PayPresenter extends PayBasePresenter {

        void showChannels(ArrayList<PayChannelBean> channels, OrderBean order);

        void startPayByFlag(String channelFlag, OrderBean order);

        void startPay(OrderBean order, PayChannelBean channel);

    }
}

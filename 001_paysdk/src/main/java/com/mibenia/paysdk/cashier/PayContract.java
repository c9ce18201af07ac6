/*
 * Defines the two sides of the cashier screen. The view only has to show a channel list for an
 * order. The presenter offers three ways to start a payment: a signed order string, a preset
 * channel flag, or a channel the user picks from that list. It also has the call that shows the
 * list.
 */
package com.mibenia.paysdk.cashier;

import com.mibenia.paysdk.app.BasePresenter;
import com.mibenia.paysdk.app.BaseView;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;

import java.util.ArrayList;

public class PayContract {

    // 支付View接口
    interface PayView extends BaseView {

        // 显示渠道列表
        void showChannelList(ArrayList<PayChannelBean> channels, OrderBean order);

    }

    // 支付Presenter接口
    interface PayPresenter extends BasePresenter {

        // 根据SignedOrder支付
        void payWithSignedOrder(String signedOrder, PaySDKSettingBean setting);

        // 根据ChannelFlag支付
        void payWithChannelFlag(String channelFlag, OrderBean order, PaySDKSettingBean setting);

        // 显示渠道
        void showChannels(ArrayList<PayChannelBean> channels, OrderBean order);

        // 选择渠道支付
        void payWithChannel(OrderBean order, PayChannelBean channel, PaySDKSettingBean setting);

    }

}

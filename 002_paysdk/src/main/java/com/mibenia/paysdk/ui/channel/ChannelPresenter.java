/*
 * Connects the channel screen to a PaymentService. The constructor registers the presenter with
 * the view, and list requests go straight back to the view. Both ways of starting a payment, by
 * flag or by selected channel, end in doPay, which calls PaymentService.pay.
 */
package com.mibenia.paysdk.ui.channel;

import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.channel.PayManager;
import com.mibenia.paysdk.config.PayChannels;
import com.mibenia.paysdk.service.PaymentService;
import com.mibenia.paysdk.validate.ParamChecks;

import java.util.ArrayList;

/**
 * 支付入口的Presenter, 持有view和service引用，负责连接两者
 */
public class ChannelPresenter implements ChannelContract.PayPresenter {

    private final ChannelContract.ChannelView view;
    private final PaymentService paymentService;

    private PayManager sdkManager;

    /**
     * @param paymentService 支付服务接口
     */
    public ChannelPresenter(ChannelContract.ChannelView view,
                     PaymentService paymentService) {
        // Both arguments are checked before they are stored.
        this.view = ParamChecks.checkNotNull(view);
        this.paymentService = ParamChecks.checkNotNull(paymentService);

        // The view stores this object through onResult; this is how ChannelActivity gets its
        // presenter.
        this.view.onResult(this);
    }

    @Override
    public void start() {
        sdkManager = PayManager.getInstance();
    }

    @Override
    public void stop() {

    }


    @Override
    public void showChannels(ArrayList<PayChannelBean> channels, OrderBean order) {
        view.showChannels(channels, order);
    }

    @Override
    public void startPayByFlag(String channelFlag, OrderBean order) {
        PayChannelBean channel;
        // A switch on a String throws NullPointerException for a null flag. Each known flag wraps
        // the matching PayChannels constant in a new PayChannelBean, e.g. "unionpay" gives
        // unionpayChannel. Any other flag throws IllegalStateException before any payment starts.
        switch (channelFlag) {
            case "ali":
                channel = new PayChannelBean(PayChannels.alipayChannel);
                break;
            case "wx":
                channel = new PayChannelBean(PayChannels.wechatChannel);
                break;
            case "baidu":
                channel = new PayChannelBean(PayChannels.baiduChannel);
                break;
            case "unionpay":
                channel = new PayChannelBean(PayChannels.unionpayChannel);
                break;
            case "jd":
                channel = new PayChannelBean(PayChannels.jdChannel);
                break;
            case "yee":
                channel = new PayChannelBean(PayChannels.yeepayChannel);
                break;

            default:
                throw new IllegalStateException("********** MibeNia: startPay method is error **********");
        }
        doPay(order, channel);
    }

    @Override
    public void startPay(OrderBean order, PayChannelBean channel) {
        doPay(order, channel);
    }

    /**
     * Both entry points pass through here, so this is the single place the payment service is
     * called.
     */
    private void doPay(OrderBean order, PayChannelBean channel) {
        paymentService.pay(order, channel);
    }


}

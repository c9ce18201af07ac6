/*
 * Holds one shared PaymentService, whose pay passes the order and channel straight to
 * PayManager.getInstance().startPay. getInstance returns that same object on every call.
 */
package com.mibenia.paysdk.service;

import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.channel.PayManager;

/**
 * Hands out the SDK's PaymentService, which pays through PayManager.
 */
public class PaymentServiceFactory {

    /**
     * Created once when the class loads; it keeps no state of its own.
     */
    private static final PaymentService instance = new PaymentService() {
        @Override
        public void pay(OrderBean order, PayChannelBean channel) {
            PayManager.getInstance().startPay(order, channel);
        }
    };

    public static PaymentService getInstance() {
        return instance;
    }
}

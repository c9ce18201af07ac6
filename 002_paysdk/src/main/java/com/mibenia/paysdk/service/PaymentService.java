package com.mibenia.paysdk.service;

import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;

/**
 * Pays an order through one channel.
 */
public interface PaymentService {

    void pay(OrderBean order, PayChannelBean channel);
}

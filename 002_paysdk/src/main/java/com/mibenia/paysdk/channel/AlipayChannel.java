/*
 * Launches an Alipay payment from the charge extras returned by the server. canHandle checks that
 * every required field is present and, if so, builds a query-style order string, adds the
 * URL-encoded signature and starts a worker thread. The worker calls the blocking PayTask.pay,
 * decodes the raw reply with AlipayResult and passes its status and memo to PayManager.sendResult.
 * Codes reach MibeNiaResult unchanged.
 */
package com.mibenia.paysdk.channel;

import com.alipay.sdk.app.PayTask;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.channel.alipay.AlipayResult;
import com.mibenia.paysdk.charge.ChargeExtraBean;
import com.mibenia.paysdk.validate.ParamChecks;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * 支付宝支付通道
 */
public class AlipayChannel extends ChannelBase implements PayChannel {

    /**
     * Returns true only after it has started the payment, and PayManager then waits for the worker
     * to report. Returning false makes PayManager report that payment could not start. A null bean
     * or any empty field leads to false.
     */
    @Override
    public boolean canHandle(ChargeExtraBean bean) {
        if (bean != null &&
                !ParamChecks.isEmpty(bean.outTradeNo) &&
                !ParamChecks.isEmpty(bean.subject) &&
                !ParamChecks.isEmpty(bean.body) &&
                !ParamChecks.isEmpty(bean.totalFee) &&
                !ParamChecks.isEmpty(bean.partner) &&
                !ParamChecks.isEmpty(bean.sellerId) &&
                !ParamChecks.isEmpty(bean.sign) &&
                !ParamChecks.isEmpty(bean.notifyUrl) &&
                !ParamChecks.isEmpty(bean.inputCharset) &&
                !ParamChecks.isEmpty(bean.service) &&
                !ParamChecks.isEmpty(bean.paymentType)) {
            // The order is launched as a side effect of the check, so calling canHandle twice with
            // valid extras starts two payments.
            startAlipay(bean);
            return true;
        }
        return false;
    }

    /**
     * The final string has the form
     * partner=P&seller_id=S&...&_input_charset=C&sign=<encoded>&sign_type=RSA.
     */
    private void startAlipay(ChargeExtraBean bean) {
        // 构造可见字符串
        String visibleStr = buildOrderString(bean);

        // 对签名进行编码，以便能在链接中顺利传播
        String sign = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run.
            sign = URLEncoder.encode(bean.sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 最终的订单信息
        StringBuilder order = new StringBuilder(visibleStr);
        // Only the signature is URL-encoded. The other values go in exactly as buildOrderString
        // appended them.
        order.append("&sign=").append(sign).append("&sign_type=RSA");
        // PayTask.pay blocks until the user finishes, so it runs off the main thread. The order
        // string is built first because the worker only gets the finished text.
        new Thread(new AlipayRunnable(this, order.toString())).start();
    }

    /**
     * A static nested class, so it holds the channel only through the weak reference below and not
     * through an implicit outer reference.
     */
    private static class AlipayRunnable implements Runnable {

        private final WeakReference ownerRef;
        private final String orderString;

        private AlipayRunnable(AlipayChannel owner, String orderString) {
            this.ownerRef = new WeakReference(owner);
            this.orderString = orderString;
        }

        @Override
        public void run() {
            // If the channel has already been collected, the run ends here and no result is sent.
            AlipayChannel owner = (AlipayChannel) ownerRef.get();
            if (owner == null)
                return;

            // 构造 PayTask 对象
            PayTask payTask = new PayTask(owner.manager.getActivity());
            // 调用支付接口，耗时，所以放在线程中调用
            String rawResult = payTask.pay(orderString);

            // 对调用结果进行解析
            AlipayResult decoder = new AlipayResult(rawResult);

            // 最终结果
            String retMsg = decoder.getMemo();
            // The decoded status becomes the result code and the memo becomes the message, both
            // passed through buildResult unchanged.
            String retCode = decoder.getResultStatus();

            // 发送结果
            owner.manager.sendResult(owner.buildResult(retCode, retMsg));
        }
    }

    /**
     * Values are appended as they are, in this fixed key order, with no escaping.
     */
    private String buildOrderString(ChargeExtraBean bean) {
        // 构造订单信息字符串
        StringBuilder builder = new StringBuilder();
        builder.append("partner=").append(bean.partner)
                .append("&seller_id=").append(bean.sellerId)
                .append("&out_trade_no=").append(bean.outTradeNo)
                .append("&subject=").append(bean.subject)
                .append("&body=").append(bean.body)
                .append("&total_fee=").append(bean.totalFee)
                .append("&notify_url=").append(bean.notifyUrl)
                .append("&service=").append(bean.service)
                .append("&payment_type=").append(bean.paymentType)
                .append("&_input_charset=").append(bean.inputCharset);
        return builder.toString();
    }

    /**
     * Alipay status codes are used directly as the SDK result codes.
     */
    @Override
    public MibeNiaResult buildResult(String retCode, String retMsg) {
        return new MibeNiaResult(retCode, retMsg);
    }
}

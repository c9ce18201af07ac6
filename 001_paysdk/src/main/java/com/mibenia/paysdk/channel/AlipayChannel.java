/*
 * Checks a ChargeExtraBean for the Alipay SDK. It builds a key=value order string from the bean's
 * fields, appends the URL-encoded server signature and an RSA sign type, and runs PayTask.pay on a
 * new thread. That thread splits the SDK reply into a status and a memo, wraps them with
 * parseResult, and passes them to the manager inherited from BaseChannel. The manager's sendResult
 * then delivers them on the main thread. pay returns before the payment ends, so the outcome
 * arrives only through sendResult.
 */
package com.mibenia.paysdk.channel;

import com.alipay.sdk.app.PayTask;
import com.mibenia.paysdk.channel.alipay.AlipayResult;
import com.mibenia.paysdk.model.ChargeExtraBean;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * 支付宝支付网关
 */
public class AlipayChannel extends BaseChannel implements PayChannel {

    /**
     * 启动支付
     */
    @Override
    public boolean pay(ChargeExtraBean param) {
        // A null bean or any missing field is rejected before a thread starts. A false return
        // means nothing was launched, and PayManager then reports its own failure.
        if (param == null || isOrderBeanParamError(param)) {
            return false;
        }

        // 启动支付
        launchPay(param);

        // True only means the pay thread was started. The payment outcome comes later through
        // manager.sendResult.
        return true;
    }

    /**
     * 检查支付字段
     */
    private boolean isOrderBeanParamError(ChargeExtraBean param) {

        // Returns true (an error) at the first empty field. All eleven fields read by
        // buildOrderString and launchPay must be non-empty.
        if (Preconditions.isCharEmpty(param.outTradeNo)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.subject)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.body)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.totalFee)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.partner)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.sellerId)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.sign)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.notifyUrl)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.inputCharset)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.service)) {
            return true;
        }
        if (Preconditions.isCharEmpty(param.paymentType)) {
            return true;
        }
        return false;
    }

    /**
     * 启动原生支付宝支付
     */
    private void launchPay(ChargeExtraBean param) {

        // Field values are appended raw, not URL-encoded; only the signature is encoded below.
        String orderInfo = buildOrderString(param);

        String signType = "RSA";
        String signedStr = null;
        try {
            // The signature is URL-encoded so that characters such as '+', '/' and '=' survive in
            // the query-style string. For example, 'ab+c=' becomes 'ab%2Bc%3D'.
            signedStr = URLEncoder.encode(param.sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder(orderInfo);
        // The signature and sign type go after every order field, giving
        // 'partner=P&...&_input_charset=C&sign=S&sign_type=RSA'.
        builder.append("&sign=").append(signedStr).append("&sign_type=").append(signType);

        Runnable payRunnable = new AlipayTask(
            this, builder.toString());
        // PayTask.pay blocks until the user finishes, so it must not run on the main thread. The
        // reply comes back through the manager's main-looper handler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 封装支付宝支付的请求参数
     */
    private String buildOrderString(ChargeExtraBean param) {

        // Pairs are written in a fixed order, joined by '&' with no trailing separator, starting
        // with partner and ending with _input_charset.
        StringBuilder builder = new StringBuilder();
        builder.append("partner=").append(param.partner);
        builder.append("&");
        builder.append("seller_id=").append(param.sellerId);
        builder.append("&");
        builder.append("out_trade_no=").append(param.outTradeNo);
        builder.append("&");
        builder.append("subject=").append(param.subject);
        builder.append("&");
        builder.append("body=").append(param.body);
        builder.append("&");
        builder.append("total_fee=").append(param.totalFee);
        builder.append("&");
        builder.append("notify_url=").append(param.notifyUrl);
        builder.append("&");
        builder.append("service=").append(param.service);
        builder.append("&");
        builder.append("payment_type=").append(param.paymentType);
        builder.append("&");
        builder.append("_input_charset=").append(param.inputCharset);

        return builder.toString();
    }

    /**
     * 解析支付宝返回的值
     */
    @Override
    public MibeNiaResult parseResult(String retCode, String retMsg) {

        // Passes retCode and retMsg through unchanged, without mapping any codes.
        return new MibeNiaResult(retCode, retMsg);

    }

    /**
     * 以弱引用持有支付网关的支付任务
     */
    private static class AlipayTask implements Runnable {

        /**
         * The weak reference keeps the running thread from holding the channel reachable, and run
         * gives up if the channel has been collected.
         */
        private final WeakReference ownerRef;
        private final String orderInfo;

        private AlipayTask(AlipayChannel owner, String orderInfo) {
            this.ownerRef = new WeakReference(owner);
            this.orderInfo = orderInfo;
        }

        public void run() {

            AlipayChannel ownerObj = (AlipayChannel) ownerRef.get();
            if (ownerObj == null) {
                // 如果对象已经被回收，则直接跳出
                return;
            }

            // 构造PayTask 对象
            PayTask alipay = new PayTask(ownerObj.manager.getActivity());
            // 调用支付接口
            String alipayResult = alipay.pay(orderInfo);

            // 解析支付宝返回的字符串
            AlipayResult aliResult = new AlipayResult(alipayResult);
            // The status becomes the retCode and the memo the retMsg, in that argument order.
            String memo = aliResult.getMemo();
            String result = aliResult.getResultStatus();

            // 发送结果
            ownerObj.manager.sendResult(ownerObj.parseResult(result, memo));
        }
    }

}

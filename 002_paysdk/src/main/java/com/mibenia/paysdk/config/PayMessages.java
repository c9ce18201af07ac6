/*
 * Gathers the fixed texts of the payment flow. These are log messages for missing or invalid
 * input, and result codes kept as Strings, each followed by the user-facing message that goes with
 * it. PayChannelDialog, for example, reports a user cancel as a MibeNiaResult built from
 * cancelCode and cancelMsg.
 */
package com.mibenia.paysdk.config;

public class PayMessages {
    public static final String activityNullMsg = "********** MibeNia: activity is null **********";
    public static final String partnerNullMsg = "********** MibeNia: partner is null **********";
    public static final String orderIdNullMsg = "********** MibeNia: orderId is null **********";
    public static final String subjectNullMsg = "********** MibeNia: subject is null **********";
    public static final String bodyNullMsg = "********** MibeNia: body is null **********";
    public static final String notifyUrlNullMsg = "********** MibeNia: notifyUrl is null **********";
    public static final String appKeyNullMsg = "********** MibeNia: appkey is null **********";
    /**
     * The text names only the lower bound, while ParamChecks.checkAmount also rejects amounts
     * above 99999999.99.
     */
    public static final String amountTooSmallMsg = "********** MibeNia: amount is less than 0.01 **********";
    public static final String allChannelsClosedMsg = "********** MibeNia: payment channel are all closed **********";
    public static final String startPayErrorMsg = "********** MibeNia: startPay method is error **********";
    public static final String jdTokenNullMsg = "********** MibeNia: jdtoken is null **********";
    public static final String proxyIllegalMsg = "---------- MibeNia: proxy is illegal ----------";
    public static final String transparentProxyCreateMsg = "---------- MibeNia: transparentProxy_onCreate ----------";
    /**
     * The codes are Strings, not ints, so comparing them with a MibeNiaResult.payCode needs equals
     * rather than ==.
     */
    public static final String successCode = "9000";
    public static final String successMsg = "订单支付成功";
    public static final String processingCode = "8000";
    public static final String processingMsg = "正在处理中";
    public static final String failCode = "4000";
    public static final String failMsg = "订单支付失败";
    public static final String cancelCode = "6001";
    public static final String cancelMsg = "用户中途取消";
    public static final String networkErrorCode = "6002";
    public static final String networkErrorMsg = "网络连接出错";
    public static final String startFailCode = "5000";
    public static final String startFailMsg = "无法正常启动支付";

}

/*
 * Describes the selectable payment channels as three-element arrays: index 0 is the channel code,
 * index 1 the name shown to users, and index 2 the icon file name. tagImages holds two badge icon
 * file names.
 */
package com.mibenia.paysdk.config;

public class PayChannels {
    public static final String[] tagImages = { "fql_tag_new.png","fql_tag_recommend.png" };
    public static final String[] alipayChannel = { "ali_pay_app", "支付宝", "fql_alipay.png" };
    public static final String[] wechatChannel = { "wx_pay_app", "微信支付", "fql_weixin.png" };
    /**
     * Shares its icon file with unionpayChannel.
     */
    public static final String[] yeepayChannel = { "yb_pay_api", "易宝支付", "fql_unionpay.png" };
    public static final String[] baiduChannel = { "bd_pay_api", "百度钱包", "fql_baidu.png" };
    public static final String[] jdChannel = { "jd_pay_api", "京东钱包", "fql_jdpay.png" };
    public static final String[] unionpayChannel ={ "yl_pay_api", "银联支付", "fql_unionpay.png" };

}

/*
 * Static channel descriptors for the cashier list. Each three-entry array holds the MibeNia
 * channel id at index 0, the label at 1 and the icon file name at 2. The upper-case names refer to
 * the same array objects, not copies, so an element changed through one name is seen through the
 * other.
 */
package com.mibenia.paysdk.config;

import com.mibenia.paysdk.MibeNia;

/**
 * Each channel array is {channel id, label, icon file}; code reads them by index. The list
 * arrays are the ones ChannelFactory matches on, under the factory's names.
 */
public class ChannelConfig {
    /**
     * Badge images are bare file names in their own array, separate from the channel triples.
     */
    public static final String[] badgeIcons = {"fql_tag_new.png", "fql_tag_recommend.png"};

    public static final String[] aliChannel = {MibeNia.ALI, "支付宝", "fql_alipay.png"};
    public static final String[] wxChannel = {MibeNia.WX, "微信支付", "fql_weixin.png"};
    public static final String[] baiduChannel = {MibeNia.BD, "百度钱包", "fql_baidu.png"};
    public static final String[] unionChannel = {MibeNia.UP, "银联支付", "fql_unionpay.png"};
    public static final String[] jdChannel = {MibeNia.JD, "京东支付", "fql_jdpay.png"};
    public static final String[] yeeChannel = {MibeNia.YEE, "易宝支付", "fql_unionpay.png"};
    public static final String[] baiduWapChannel = {MibeNia.BDWAP, "百度钱包网页支付", "fql_baidu.png"};
    public static final String[] fqChannel = {MibeNia.FQ, "分期支付", "fql_fenqi.png"};

    public static final String[] ALIPAY = aliChannel;
    public static final String[] WECHAT = wxChannel;
    public static final String[] WALLET = baiduChannel;
    public static final String[] UNION_PAY = unionChannel;
    public static final String[] FQ_PAY = jdChannel;
    public static final String[] DIRECT_PAY = yeeChannel;
    public static final String[] BD_WAP = baiduWapChannel;
    public static final String[] FQ_URL = fqChannel;
}

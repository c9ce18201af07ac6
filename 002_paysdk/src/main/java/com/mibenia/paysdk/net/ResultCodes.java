package com.mibenia.paysdk.net;

/**
 * 结果码
 */
public class ResultCodes {

    /**
     * 支付成功对应的结果码
     */
    public static final String SUCCESS_CODE = "9000";
}

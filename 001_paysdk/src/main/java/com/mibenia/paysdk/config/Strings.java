/*
 * Central table of message texts: exception messages framed in asterisks or dashes, and pay-result
 * codes each paired with a user-facing message. Every RESULT_CODE_ constant has a RESULT_MSG_
 * constant with the same suffix that holds its message.
 */
package com.mibenia.paysdk.config;

/**
 * Holds only static final String constants, which Java inlines at compile time into the classes
 * that reference them, so changing a value needs those callers recompiled.
 */
public class Strings {
	// exception
	public static final String EXCEPTION_ACTIVITY_NULL = "********** PaySdk: activity is null **********";
	public static final String EXCEPTION_ORDERID_NULL = "********** PaySdk: orderId is null **********";
	public static final String EXCEPTION_SUBJECT_NULL = "********** PaySdk: subject is null **********";
	public static final String EXCEPTION_NOTIFYURL_NULL = "********** PaySdk: notifyUrl is null **********";
	public static final String EXCEPTION_APPKEY_NULL = "********** PaySdk: appkey is null **********";
	public static final String EXCEPTION_RSAPRIVATEKEY_NULL = "********** PaySdk: rsaprivatekeypkcs8 is null **********";
	public static final String EXCEPTION_MD5PRIVATEKEY_NULL = "********** PaySdk: md5privatekey is null **********";
	public static final String EXCEPTION_PHONE_NULL = "********** PaySdk: phone is null **********";
	public static final String EXCEPTION_AMOUNT_MINIMUM_UNIT = "********** PaySdk: amount is less than 0.01 **********";
	public static final String EXCEPTION_CHANNEL_CLOSED = "********** PaySdk: payment channel are all closed **********";
	public static final String EXCEPTION_STARTPAY_METHOD = "********** PaySdk: startPay method is error **********";
	public static final String EXCEPTION_MODEL_METHOD = "********** PaySdk: model method is error **********";
	public static final String EXCEPTION_METHOD_ERROR = "********** PaySdk: method is error **********";
	
	/**
	 * These two messages use dashes instead of asterisks, which sets them apart from the null and
	 * argument messages above in log output.
	 */
	public static final String EXCEPTION_PROXY_ILLEGAL = "---------- PaySdk: proxy is illegal ----------";
	public static final String EXCEPTION_TRANSPARENTPROXY_ONCREATE = "---------- PaySdk: transparentProxy_onCreate ----------";
	
	// pay result
	public static final String RESULT_CODE_SUCCESS = "9000";
	/**
	 * BaiduWapPayActivity and RepayActivity build most results from literal copies of these codes
	 * and texts, so editing a value here does not change what those activities report.
	 */
	public static final String RESULT_MSG_SUCCESS = "订单支付成功";
	public static final String RESULT_CODE_DOING = "8000";
	public static final String RESULT_MSG_DOING = "正在处理中";
	public static final String RESULT_CODE_FAIL = "4000";
	public static final String RESULT_MSG_FAIL = "订单支付失败";
	public static final String RESULT_CODE_UNDO = "6001";
	public static final String RESULT_MSG_UNDO = "用户中途取消";
	public static final String RESULT_CODE_NETWORK = "6002";
	public static final String RESULT_MSG_NETWORK = "网络连接出错";
	public static final String RESULT_CODE_SIGN_ERROR = "6003";
	public static final String RESULT_MSG_SIGN_ERROR = "网络验签错误";
	public static final String RESULT_CODE_PARSE_ERROR = "6004";
	public static final String RESULT_MSG_PARSE_ERROR = "网络解析错误";
	/**
	 * 5000 is the only code in the 5xxx range; the others are 9000 success, 8000 processing, 4000
	 * failure and the 600x series.
	 */
	public static final String RESULT_CODE_NOTSTART = "5000";
	public static final String RESULT_MSG_NOTSTART = "无法正常启动支付";
	
}

/*
 * Holds the payment channel names, request and result codes and result key that callers compare
 * against, plus one lazily created shared instance. Its init copies the partner id and jd token
 * from Validator into SdkConfig and starts the Baidu wallet only when that class can be loaded.
 * init has to run before MibeNiaPay.startPay, because checkPay throws while SdkConfig.jdToken is
 * empty.
 */
package com.mibenia.paysdk;

import android.content.Context;

import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.config.SdkConfig;
import com.mibenia.paysdk.util.SdkInitializer;
import com.mibenia.paysdk.util.Validator;

public final class MibeNia {
	// 微信 支付channel
	public static final String WX = "wx";
	// 支付宝 支付channel
	public static final String ALI = "ali";
	// 百度钱包 支付channel
	public static final String BD = "baidu";
	// 银联 支付channel
	public static final String UP = "unionpay";
	// 京东钱包 支付channel
	public static final String JD = "jd";
	// 易宝 支付channel
	public static final String YEE = "yee";

	// 支付后, 返回碎片REQUESTCODE, 与onActivityResult()一起使用
	public static final int REQUESTCODE = 4017;
	// 支付后, 返回碎片RESULTCODE, 与onActivityResult()一起使用
	public static final int RESULTCODE = 1987;
	// 支付后, 返回碎片PAYRESULT_KEY, 与onActivityResult()一起使用
	public static final String PAYRESULT_KEY = "pay_result";

	/**
	 * volatile makes a thread that skips the lock still see a fully constructed instance.
	 */
	private static volatile MibeNia instance = null;

	private MibeNia() {
	}

	public static MibeNia getInstance() {
		if (instance == null) {
			synchronized (MibeNia.class) {
				// A second check under the lock stops two threads that both saw null from each
				// creating an instance.
				if (instance == null) {
					instance = new MibeNia();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化SDK配置, 如果百度钱包已被引用则同时初始化百度钱包
	 */
	public void init(Context context) {
		SdkInitializer.init(context);
		SdkConfig.partnerId = Validator.getPartnerId(context);
		SdkConfig.jdToken = Validator.getJdToken(context);
		// 判断百度钱包相关类是否被打包引用
		boolean contains = true;
		// This is a loading probe: a missing class sets contains to false, and the wallet init
		// below is skipped instead of failing.
		try {
			Class.forName("com.baidu.wallet.api.BaiduWallet");
		} catch (ClassNotFoundException e) {
			contains = false;
			e.printStackTrace();
		}
		if (contains) {
			BaiduWallet.getInstance().initWallet(context);
		}
	}
}

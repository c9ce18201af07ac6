/*
 * Collects and validates the order fields and channel switches through Builder, then launches the
 * payment screen for a result. build turns the switches into a list of PayChannelBean, or leaves
 * it null in pro mode. startPay checks the mode and SDK state through checkPay, then pay stamps
 * the order and puts it, the mode and either the channel list or the single flag into an Intent.
 * The order, the list and the mode are fixed once build returns; only the timestamp changes on
 * each start.
 */
package com.mibenia.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.config.PayChannels;
import com.mibenia.paysdk.config.SdkConfig;
import com.mibenia.paysdk.util.AmountFormatter;
import com.mibenia.paysdk.validate.ParamChecks;

import java.util.ArrayList;

/**
 * Built only through Builder. It holds one validated order and opens MibeNiaActivity for a result
 * under MibeNia.REQUESTCODE.
 */
public final class MibeNiaPay {
	/**
	 * This list is null in pro mode, and pay sends it only outside pro mode.
	 */
	private final ArrayList channels;
	private final Activity activity;
	private final OrderBean order;
	/**
	 * Fixed at build time, this value decides which startPay overload is allowed.
	 */
	private final boolean isProMode;

	private MibeNiaPay(Activity activity, boolean isProMode, ArrayList channels, OrderBean order) {
		this.activity = activity;
		this.order = order;
		this.channels = channels;
		this.isProMode = isProMode;
	}

	/**
	 * For panel mode, where the user picks from the channels built in Builder.
	 */
	public void startPay() {
		if (checkPay(false, null)) {
			pay(null);
		}
	}

	/**
	 * For pro mode, where the caller names one channel and no panel is shown.
	 */
	public void startPay(final String channelFlag) {
		if (checkPay(true, channelFlag)) {
			pay(channelFlag);
		}

	}

	/**
	 * A mode mismatch or an empty jdToken throws. A null or finishing activity returns false, so
	 * nothing starts. In pro mode the flag must equal one of MibeNia's channel constants.
	 */
	private boolean checkPay(boolean isProMode, String channelFlag) {
		// startPay() passes false and startPay(String) passes true, so a builder made with
		// promode(true) throws when startPay() is called.
		if (isProMode != this.isProMode) {
			throw new IllegalStateException("********** MibeNia: startPay method is error **********");
		}
		if (ParamChecks.isEmpty(SdkConfig.jdToken)) {
			throw new IllegalStateException("********** MibeNia: appkey is null **********");
		}
		// The activity will not start here; the call returns quietly rather than throwing.
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		if (this.isProMode) {
			ParamChecks.checkNotNull(channelFlag, "********** MibeNia: payment channel are all closed **********");
			// A flag that matches falls through and returns true.
			if (MibeNia.ALI.equals(channelFlag) || MibeNia.WX.equals(channelFlag)
					|| MibeNia.BD.equals(channelFlag) || MibeNia.UP.equals(channelFlag)
					|| MibeNia.JD.equals(channelFlag) || MibeNia.YEE.equals(channelFlag)) {
				// 如果channel的参数不为FuQianLa中任何一个, 则认为channel错误
			} else {
				throw new IllegalStateException("********** MibeNia: startPay method is error **********");
			}
		}
		return true;
	}

	private void pay(String channelFlag) {
		// The same order object is stamped again on every call, so a repeated startPay sends the
		// same order with a newer timestamp.
		order.timestamp = System.currentTimeMillis();

		Intent intent = new Intent(activity, MibeNiaActivity.class);
		// "transparent" makes MibeNiaActivity.createProxy choose ChannelActivity. Any other name
		// makes it throw.
		intent.putExtra("activity_proxy", "transparent");
		intent.putExtra("order", order);
		// The mode goes to the activity as 2 for pro mode and 1 for panel mode.
		intent.putExtra("mode_type", this.isProMode ? 2 : 1);
		if (!this.isProMode) {
			intent.putExtra("channels", channels);
		} else {
			intent.putExtra("channel_flag", channelFlag);
		}
		// The caller gets the outcome in its own onActivityResult, matched by MibeNia.REQUESTCODE.
		activity.startActivityForResult(intent, MibeNia.REQUESTCODE);
	}

	public static final class Builder {

		private Activity activity;
		private String partner;
		private String orderId;
		private String subject;
		private String body;
		private String notifyUrl;
		/**
		 * The default is 0.0 until amount() is called, and build checks it again either way.
		 */
		private double amount;
		private boolean isProMode;

		// 支付宝 渠道开关, 渠道角标标记
		private boolean isAlipay;
		/**
		 * Each channel's flag is a badge marker: ChannelAdapter shows a badge only for 1 or 2, so
		 * the default 0 hides it.
		 */
		private int aliFlag;
		// 微信 渠道开关, 渠道角标标记
		private boolean isWXpay;
		private int wxFlag;
		// 百度钱包 渠道开关, 渠道角标标记
		private boolean isBaidupay;
		private int bdFlag;
		// 银联 渠道开关, 渠道角标标记
		private boolean isUnionpay;
		private int upFlag;
		// 京东钱包 渠道开关, 渠道角标标记
		private boolean isJdpay;
		private int jdFlag;
		// 易宝 渠道开关, 渠道角标标记
		private boolean isYeepay;
		private int yeeFlag;

		/**
		 * build does not check this field, so it reaches OrderBean unchanged and may be null if
		 * jdToken() was never called.
		 */
		private String jdToken;

		/**
		 * A null activity is rejected here, when the builder is made, not later in build.
		 */
		public Builder(Activity activity) {
			this.activity = ParamChecks.checkNotNull(activity, "********** MibeNia: activity is null **********");
		}

		public Builder partner(final String partner) {
			// Each setter checks its value as soon as it is called, while build only catches
			// fields that were never set.
			this.partner = ParamChecks.checkMaxLength(partner, 32);
			return this;
		}

		public Builder orderID(final String orderID) {
			this.orderId = ParamChecks.checkLengthRange(orderID, 20, 8);
			return this;
		}

		public Builder subject(final String subject) {
			this.subject = ParamChecks.checkMaxLength(subject, 32);
			return this;
		}

		public Builder body(final String body) {
			this.body = ParamChecks.checkMaxLength(body, 128);
			return this;
		}

		public Builder notifyUrl(final String notifyUrl) {
			this.notifyUrl = ParamChecks.checkMaxLength(notifyUrl, 254);
			return this;
		}

		public Builder amount(final double amount) {
			this.amount = ParamChecks.checkAmount(amount, "********** MibeNia: amount is less than 0.01 **********");
			return this;
		}

		public Builder jdToken(String jdToken) {
			this.jdToken = ParamChecks.checkNotNull(jdToken, "********** MibeNia: jdtoken is null **********");
			return this;
		}

		/**
		 * 是否以纯支付模式启动SDK, 不显示支付渠道面板
		 */
		public Builder promode(boolean isProMode) {
			this.isProMode = isProMode;
			return this;
		}

		/**
		 * 默认角标标记为0
		 */
		public Builder alipay(boolean isAlipay) {
			return alipay(isAlipay, 0);
		}

		public Builder alipay(boolean isAlipay, int aliFlag) {
			this.isAlipay = isAlipay;
			this.aliFlag = aliFlag;
			return this;
		}

		/**
		 * 默认角标标记为0
		 */
		public Builder wxpay(boolean isWXpay) {
			return wxpay(isWXpay, 0);
		}

		public Builder wxpay(boolean isWXpay, int wxFlag) {
			this.isWXpay = isWXpay;
			this.wxFlag = wxFlag;
			return this;
		}

		/**
		 * 默认角标标记为0
		 */
		public Builder baidupay(boolean isBaidupay) {
			return baidupay(isBaidupay, 0);
		}

		public Builder baidupay(boolean isBaidupay, int bdFlag) {
			this.isBaidupay = isBaidupay;
			this.bdFlag = bdFlag;
			return this;
		}

		/**
		 * 默认角标标记为0
		 */
		public Builder unionpay(boolean isUnionpay) {
			return unionpay(isUnionpay, 0);
		}

		public Builder unionpay(boolean isUnionpay, int upFlag) {
			this.isUnionpay = isUnionpay;
			this.upFlag = upFlag;
			return this;
		}

		/**
		 * 默认角标标记为0
		 */
		public Builder jdpay(boolean isJdpay) {
			return jdpay(isJdpay, 0);
		}

		public Builder jdpay(boolean isJdpay, int jdFlag) {
			this.isJdpay = isJdpay;
			this.jdFlag = jdFlag;
			return this;
		}

		/**
		 * 默认角标标记为0
		 */
		public Builder yeepay(boolean isYeepay) {
			return yeepay(isYeepay, 0);
		}

		public Builder yeepay(boolean isYeepay, int yeeFlag) {
			this.isYeepay = isYeepay;
			this.yeeFlag = yeeFlag;
			return this;
		}

		public MibeNiaPay build() {
			// This check is repeated here because a builder that never called amount() would
			// otherwise keep 0.0.
			if (!ParamChecks.isValidAmount(amount)) {
				throw new IllegalArgumentException("********** MibeNia: amount is less than 0.01 **********");
			}
			if (ParamChecks.isEmpty(partner)) {
				throw new IllegalArgumentException("********** MibeNia: partner is null **********");
			}
			if (ParamChecks.isEmpty(orderId)) {
				throw new IllegalArgumentException("********** MibeNia: orderId is null **********");
			}
			if (ParamChecks.isEmpty(subject)) {
				throw new IllegalArgumentException("********** MibeNia: subject is null **********");
			}
			if (ParamChecks.isEmpty(body)) {
				throw new IllegalArgumentException("********** MibeNia: body is null **********");
			}
			if (ParamChecks.isEmpty(notifyUrl)) {
				throw new IllegalArgumentException("********** MibeNia: notifyUrl is null **********");
			}
			ArrayList channels = null;
			// In pro mode the channel switches and flags are ignored, and channels stays null.
			if (!this.isProMode) {
				channels = new ArrayList();
				if (isAlipay || isWXpay || isBaidupay || isUnionpay || isJdpay || isYeepay) {
					// 如果有其中一个支付渠道开关是开着的, 则允许弹框,
					// 否则抛出异常"********** MibeNia: payment channel are all closed **********"
				} else {
					throw new IllegalStateException("********** MibeNia: payment channel are all closed **********");
				}
				// The list order is fixed by these checks, not by call order. For example,
				// jdpay(true, 1) followed by alipay(true) gives [alipay flag 0, jd flag 1].
				if (isAlipay) {
					channels.add(new PayChannelBean(PayChannels.alipayChannel, aliFlag));
				}
				if (isWXpay) {
					channels.add(new PayChannelBean(PayChannels.wechatChannel, wxFlag));
				}
				if (isBaidupay) {
					channels.add(new PayChannelBean(PayChannels.baiduChannel, bdFlag));
				}
				if (isUnionpay) {
					channels.add(new PayChannelBean(PayChannels.unionpayChannel, upFlag));
				}
				if (isJdpay) {
					channels.add(new PayChannelBean(PayChannels.jdChannel, jdFlag));
				}
				if (isYeepay) {
					channels.add(new PayChannelBean(PayChannels.yeepayChannel, yeeFlag));
				}
			}
			// The amount is formatted by AmountFormatter before it goes into the order.
			return new MibeNiaPay(activity, isProMode, channels, new OrderBean(partner, orderId, subject, body, AmountFormatter.format(amount), notifyUrl, jdToken));
		}
	}

}

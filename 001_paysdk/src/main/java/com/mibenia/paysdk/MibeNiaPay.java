/*
 * The Builder gathers order fields, keys and enabled channels, and checks each value as it is set
 * and again in build. build turns them into a PaySDKSettingBean, an OrderBean and, in standard
 * mode only, a list of PayChannelBean. Each start method writes its mode into the shared setting
 * and calls pay. pay packs the order, setting and one mode-specific extra into an Intent for
 * MibeNiaActivity. getUnSignedOrder uses the same order and setting to build an UnSign charge for
 * one channel and returns it as a string.
 */
package com.mibenia.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.config.ChannelConfig;
import com.mibenia.paysdk.encryption.UnSign;
import com.mibenia.paysdk.utils.AppInfoUtils;
import com.mibenia.paysdk.utils.AmountFormatter;

import java.util.ArrayList;

/**
 * Holds one validated order and its settings; each start method launches MibeNiaActivity for a
 * result on the caller's activity.
 */
public final class MibeNiaPay {

    private final Activity activity;
    private final OrderBean order;
    /**
     * Holds a list only when the Builder's model was MODEL_STANDARD; in the other modes it is
     * null.
     */
    private final ArrayList channels;
    private final PaySDKSettingBean setting;

    private MibeNiaPay(final Activity activity, final PaySDKSettingBean setting, final ArrayList channels, final OrderBean order) {
        this.activity = activity;
        this.order    = order;
        this.channels = channels;
        this.setting  = setting;
    }

    /**
     * An unknown or null flag makes checkChannel throw IllegalStateException, so callers get an
     * exception for a bad flag.
     */
    public String getUnSignedOrder(String channelFlag) {
        String unSignedOrder = null;
        if(checkChannel(channelFlag)) {
            UnSign unSign = new UnSign();
            unSignedOrder = unSign.getUnSignCharge(channelFlag, order, setting).toString();
        }
        return unSignedOrder;
    }

    public void startPay() {
        // If the activity is gone or finishing, the call returns silently and nothing is launched.
        if (activity == null || activity.isFinishing()) return;
        // Each start method overwrites setting.model, whatever was passed to Builder.model. The
        // setting object is shared and is sent with the intent, so the last start call decides the
        // mode.
        setting.model = MibeNia.MODEL_STANDARD;
        pay(setting.model, null, null);
    }

    public void startPay(String channelFlag) {
        if (activity == null || activity.isFinishing()) return;
        setting.model = MibeNia.MODEL_PRE_CHANNEL;
        if(checkChannel(channelFlag))
           pay(setting.model, channelFlag, null);
    }

    public void startPayBySigned(String signedOrder) {
        if (activity == null || activity.isFinishing()) return;
        setting.model = MibeNia.MODEL_SIGNED;
        // The signed order string is sent as given; no channel or content check is made here.
        pay(setting.model, null, signedOrder);
    }


    private void pay(int model, String channelid, String signedOrder) {
        // The timestamp is refreshed on every launch, so calling a start method again on the same
        // instance sends a new timestamp.
        order.timestamp = System.currentTimeMillis();
        Intent intent = new Intent(activity, MibeNiaActivity.class);
        intent.putExtra("activity_proxy", "transparent");
        intent.putExtra("order", order);
        intent.putExtra("model_type", model);
        intent.putExtra("setting", setting);
        // Only one mode-specific extra is added. Standard mode gets the channel list, pre-channel
        // mode the flag, and signed mode the signed string.
        if (model == MibeNia.MODEL_STANDARD) {
            intent.putExtra("channels", channels);
        } else if (model == MibeNia.MODEL_PRE_CHANNEL) {
            intent.putExtra("channel_flag", channelid);
        } else if (model == MibeNia.MODEL_SIGNED) {
            intent.putExtra("signedOrder", signedOrder);
        }

        // The result comes back to the host activity's onActivityResult, matched on
        // MibeNia.REQUESTCODE.
        activity.startActivityForResult(intent, MibeNia.REQUESTCODE);
    }

    /**
     * Accepts exactly the eight channel ids defined in MibeNia. The constants sit on the left of
     * equals, so a null flag reaches the throw instead of a NullPointerException. The method
     * either returns true or throws; it never returns false.
     */
    private boolean checkChannel(String channelFlag){
        boolean isValid = false;
        if(MibeNia.ALI.equals(channelFlag) || MibeNia.WX.equals(channelFlag) || MibeNia.BD.equals(channelFlag)
                || MibeNia.UP.equals(channelFlag) || MibeNia.JD.equals(channelFlag) || MibeNia.YEE.equals(channelFlag)
                 || MibeNia.FQ.equals(channelFlag) || MibeNia.BDWAP.equals(channelFlag) ){
            isValid =  true;
        }else{
            throw new IllegalStateException("********** MibeNia: startPay method is error **********");
        }
        return isValid;
    }

    /**
     * Setters validate their own argument when called. build then checks the required fields that
     * may never have been set, and fills in defaults.
     */
    public static final class Builder {
        private final Activity activity;

        /**
         * Channels are off unless their setter is called with true.
         */
        private boolean isAlipay;
        private boolean isWXpay;
        private boolean isBaidupay;
        private boolean isUnionpay;
        private boolean isJdpay;
        private boolean isYeepay;
        private boolean isBaiduWappay;
        private boolean isFqpay;

        /**
         * The badge flag for each channel is passed into PayChannelBean. ChannelAdapter shows a
         * badge only for 1 and 2, so the default of 0 means no badge.
         */
        private int aliFlag;
        private int wxFlag;
        private int bdFlag;
        private int upFlag;
        private int jdFlag;
        private int yeeFlag;
        private int bdwapFlag;
        private int fqFlag;

        private String phone;
        private String rsaPrivateKey;
        private String md5Key;

        private String orderId;
        private String subject;
        private String body;
        private double amount;
        private String notifyUrl;

        /**
         * Defaults to 0, which is MODEL_STANDARD. Unless model() is called, build therefore
         * requires at least one enabled channel.
         */
        private int model;

        public Builder(final Activity activity) {
            this.activity = Preconditions.checkNotNull(activity, "********** MibeNia: activity is null **********");
        }

        public Builder phone(String phone) {
            this.phone = Preconditions.checkNotNull(phone, "********** MibeNia: phone is null **********");
            return this;
        }

        public Builder rsaPrivatePKCS8(String rsaprivatekeypkcs8) {
            this.rsaPrivateKey = Preconditions.checkNotNull(rsaprivatekeypkcs8, "********** MibeNia: rsaprivatekeypkcs8 is null **********");
            return this;
        }

        public Builder md5PrivateKey(String md5privatekey) {
            this.md5Key = Preconditions.checkNotNull(md5privatekey, "********** MibeNia: md5privatekey is null **********");
            return this;
        }

        public Builder orderID(String orderID) {
            this.orderId = Preconditions.checkParamLength(orderID, 20, 8);
            return this;
        }

        public Builder subject(String subject) {
            this.subject = Preconditions.checkParamLength(subject, 32);
            return this;
        }

        public Builder body(String body) {
            this.body = Preconditions.checkParamLength(body, 128);
            return this;
        }

        public Builder notifyUrl(String notifyurl) {
            this.notifyUrl = Preconditions.checkParamLength(notifyurl, 254);
            return this;
        }

        public Builder amount(final double amount) {
            this.amount = Preconditions.checkAmount(amount, "********** MibeNia: amount is less than 0.01 **********");
            return this;
        }

        public Builder model(final int model) {
            // Any value other than the three MibeNia modes throws IllegalStateException.
            if(model == MibeNia.MODEL_STANDARD || model == MibeNia.MODEL_PRE_CHANNEL || model == MibeNia.MODEL_SIGNED){
                this.model = model;
            }else
                throw new IllegalStateException("********** MibeNia: model method is error **********");
            return this;
        }

        public Builder alipay(final boolean isAlipay) {
            // The one-argument channel setters pass flag 0, which shows no badge.
            return alipay(isAlipay, 0);
        }

        public Builder alipay(final boolean isAlipay, final int flag) {
            this.isAlipay = isAlipay;
            this.aliFlag = flag;
            return this;
        }

        public Builder wxpay(final boolean isWXpay) {
            return wxpay(isWXpay, 0);
        }

        public Builder wxpay(final boolean isWXpay, final int flag) {
            this.isWXpay = isWXpay;
            this.wxFlag = flag;
            return this;
        }

        public Builder baidupay(final boolean isBaidupay) {
            return baidupay(isBaidupay, 0);
        }

        public Builder baidupay(final boolean isBaidupay, final int flag) {
            this.isBaidupay = isBaidupay;
            this.bdFlag = flag;
            return this;
        }

        public Builder baiduwappay(final boolean isBaiduWappay) {
            return baiduwappay(isBaiduWappay, 0);
        }

        public Builder baiduwappay(final boolean isBaiduWappay, final int flag) {
            this.isBaiduWappay = isBaiduWappay;
            this.bdwapFlag = flag;
            return this;
        }

        public Builder unionpay(final boolean isUnionpay) {
            return unionpay(isUnionpay, 0);
        }

        public Builder unionpay(final boolean isUnionpay, final int flag) {
            this.isUnionpay = isUnionpay;
            this.upFlag = flag;
            return this;
        }

        public Builder jdpay(final boolean isJdpay) {
            return jdpay(isJdpay, 0);
        }

        public Builder jdpay(final boolean isJdpay, final int flag) {
            this.isJdpay = isJdpay;
            this.jdFlag = flag;
            return this;
        }

        public Builder fqpay(final boolean isFqpay) {
            return fqpay(isFqpay, 0);
        }

        public Builder fqpay(final boolean isFqpay, final int flag) {
            this.isFqpay = isFqpay;
            this.fqFlag = flag;
            return this;
        }

        /**
         * Although deprecated, a channel enabled here is still added to the list in build.
         */
        @Deprecated
        public Builder yeepay(final boolean isYeepay) {
            return yeepay(isYeepay, 0);
        }

        @Deprecated
        public Builder yeepay(final boolean isYeepay, final int flag) {
            this.isYeepay = isYeepay;
            this.yeeFlag = flag;
            return this;
        }

        public MibeNiaPay build() {
            // Checked again here because amount() may never have been called, which leaves the
            // default 0.0.
            if(!Preconditions.isUsableAmount(this.amount)) {
                throw new IllegalArgumentException("********** MibeNia: amount is less than 0.01 **********");
            }
            // orderId, subject and notifyUrl are required. Their setters are optional to call, so
            // the fields can still be null at this point.
            if(Preconditions.isCharEmpty(this.orderId)) {
                throw new IllegalArgumentException("********** MibeNia: orderId is null **********");
            }
            if(Preconditions.isCharEmpty(this.subject)) {
                throw new IllegalArgumentException("********** MibeNia: subject is null **********");
            }
            if(Preconditions.isCharEmpty(this.notifyUrl)) {
                throw new IllegalArgumentException("********** MibeNia: notifyUrl is null **********");
            }
            // body is optional. For example, a subject of "VIP" gives the body "交易详情:VIP".
            if(Preconditions.isCharEmpty(this.body)) {
                this.body = "交易详情:" + this.subject;
            }

            final PaySDKSettingBean setting = new PaySDKSettingBean();
            // The app key comes from the application's metadata through AppInfoUtils, and build
            // fails if it is null.
            setting.appKey = Preconditions.checkNotNull(AppInfoUtils.getAppMetaData(activity.getApplication()), "********** MibeNia: appkey is null **********");
            setting.packageName = AppInfoUtils.getAppPackageName(activity.getApplication());
            setting.model = this.model;
            // Keys are copied only when non-empty; otherwise the setting keeps its own default for
            // that field.
            if(!Preconditions.isCharEmpty(this.rsaPrivateKey)) {
                setting.privateRSAKey = this.rsaPrivateKey;
            }
            if(!Preconditions.isCharEmpty(this.md5Key)) {
                setting.privateMD5Key = this.md5Key;
            }

            final ArrayList channels;
            // The channel list is built only for standard mode; the other modes get null, matching
            // what pay sends for them.
            if(model == MibeNia.MODEL_STANDARD) {
                // Standard mode with every channel off is rejected before any list is made.
                if(!isAlipay && !isWXpay && !isBaidupay && !isUnionpay && !isJdpay && !isYeepay && !isBaiduWappay && !isFqpay)
                    throw new IllegalStateException("********** MibeNia: payment channel are all closed **********");

                // Channels are added in a fixed order: ali, wx, baidu, union, jd, yee, baidu wap,
                // fq. The order of the setter calls has no effect. ChannelAdapter shows rows in
                // list order.
                channels = new ArrayList();
                if(isAlipay){
                    channels.add(new PayChannelBean(ChannelConfig.aliChannel, aliFlag));
                }
                if(isWXpay){
                    channels.add(new PayChannelBean(ChannelConfig.wxChannel, wxFlag));
                }
                if(isBaidupay){
                    channels.add(new PayChannelBean(ChannelConfig.baiduChannel, bdFlag));
                }
                if(isUnionpay){
                    channels.add(new PayChannelBean(ChannelConfig.unionChannel, upFlag));
                }
                if(isJdpay){
                    channels.add(new PayChannelBean(ChannelConfig.jdChannel, jdFlag));
                }
                if(isYeepay){
                    channels.add(new PayChannelBean(ChannelConfig.yeeChannel, yeeFlag));
                }
                if(isBaiduWappay) {
                    channels.add(new PayChannelBean(ChannelConfig.baiduWapChannel, bdwapFlag));
                }
                if(isFqpay){
                    channels.add(new PayChannelBean(ChannelConfig.fqChannel, fqFlag));
                }

            } else {
                channels = null;
            }

            // The amount is converted by AmountFormatter before it is stored in the order. phone
            // may be null because phone() is optional.
            final OrderBean order = new OrderBean(this.orderId, this.subject, this.body,
                    AmountFormatter.format(this.amount), this.notifyUrl, this.phone);

            return new MibeNiaPay(activity, setting, channels, order);
        }

    }

}

/*
 * Sets up the payment SDK once per app and holds the shared constants that MibeNiaPay and the host
 * app use: the eight channel ids, the three pay modes, and the request code and result keys. init
 * runs SdkInitializer first. It then starts the Baidu wallet, but only when that class is on the
 * classpath.
 */
package com.mibenia.paysdk;

import android.content.Context;

import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.utils.SdkInitializer;

public final class MibeNia {

    /***************************************渠道ID******************************************/
    /**
     * 微信支付ID.
     */
    public static final String WX = "wx_pay_app";
    /**
     * 阿里支付ID.
     */
    public static final String ALI = "ali_pay_app";
    /**
     * 百度支付ID.
     */
    public static final String BD = "bd_pay_api";
    /**
     * 银联支付ID.
     */
    public static final String UP = "yl_pay_api";
    /**
     * 京东支付ID.
     */
    public static final String JD = "jd_pay_api";
    /**
     * 易宝支付ID.
     */
    public static final String YEE = "yb_pay_api";
    /**
     * 百度wap支付.
     */
    public static final String BDWAP = "bd_pay_wap";
    /**
     * 分期乐分期支付.
     */
    public static final String FQ = "fq_pay_wap";

    /**************************************支付方式******************************************/

    /**
     * 标准模式(默认模式).
     */
    public static final int MODEL_STANDARD = 0;
    /**
     * 指定渠道模式.
     */
    public static final int MODEL_PRE_CHANNEL = 1;
    /**
     * 签名模式.
     */
    public static final int MODEL_SIGNED = 2;

    /**
     * startActivityForResult in MibeNiaPay uses this code, so the host activity's
     * onActivityResult must match on it.
     */
    public static final int REQUESTCODE = 4017;
    public static final int RESULTCODE = 1987;
    public static final String PAYRESULT_KEY = "pay_result";
    public static final String REPAYRESULT_KEY = "repay_result";


    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly built object.
     */
    private static volatile MibeNia instance;

    private MibeNia() {

    }

    /**
     * Get the singleton of MibeNia.
     */
    public static MibeNia getInstance() {
        if (instance == null) {
            synchronized (MibeNia.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new MibeNia();
                }
            }
        }

        return instance;
    }

    /**
     * Init the MibeNia Setting.(IMPORTANT)
     *
     * @param context The context.
     */
    public void init(Context context) {
        SdkInitializer.init(context);

        // 仅在百度钱包SDK存在时初始化百度钱包
        boolean isContainBaidu = true;
        // Class.forName probes for the wallet class, so a missing Baidu SDK only turns the flag
        // off instead of failing init.
        try {
            Class.forName("com.baidu.wallet.api.BaiduWallet");
        }catch (ClassNotFoundException e){
            isContainBaidu = false;
            e.printStackTrace();
        }
        // BaiduWallet is reached only after the probe succeeded, so apps without that SDK skip
        // this call.
        if(isContainBaidu) BaiduWallet.getInstance().initWallet(context);
    }
}

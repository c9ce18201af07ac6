/*
 * Runs the cashier step of a payment. onCreate installs the cashier layout, builds a
 * CashierPresenter around this view and hands the activity to the PayManager singleton. It then
 * reads the order data from the launching Intent and calls one of three presenter methods, chosen
 * by model_type. The presenter calls back into showChannelList, and the picked channel goes to
 * presenter.payWithChannel. Results from other payment screens arrive in onActivityResult and are
 * passed to payManager.sendResult.
 */
package com.mibenia.paysdk.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.BaseActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.channel.PayManager;
import com.mibenia.paysdk.data.AppContext;
import com.mibenia.paysdk.dialog.ChannelSelectListener;
import com.mibenia.paysdk.dialog.ListDialog;
import com.mibenia.paysdk.utils.Logger;
import com.mibenia.paysdk.view.CashierLayout;

import java.util.ArrayList;

public class CashierActivity extends BaseActivity implements PayContract.PayView {

    /**
     * Set only through setPresenter. onCreate dispatches on it right after building
     * CashierPresenter with this view, so it must be assigned by then or the dispatch throws
     * NullPointerException.
     */
    private PayContract.PayPresenter presenter;

    /**
     * Copied from the Intent in onCreate so the channel-selection callback, which runs later, can
     * pass it to payWithChannel.
     */
    private PaySDKSettingBean setting;

    /**
     * Created on the first showChannelList call and reused afterwards, so it keeps the channel
     * list it was built with.
     */
    private ListDialog channelDialog;
    private PayManager payManager;

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (PayContract.PayPresenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        CashierLayout layout = new CashierLayout(activity);
        setContentLayout(layout);

        new CashierPresenter(CashierActivity.this, AppContext.getInstance());

        payManager = PayManager.getInstance();
        // The manager keeps this activity and later receives the result built in onActivityResult.
        payManager.setActivity(activity);

        Intent intent = activity.getIntent();
        // Without an Intent nothing is dispatched, and the cashier layout stays up with no payment
        // started.
        if (intent == null) {
            return;
        }

        // 支付数据
        OrderBean order = null;
        int type = 0;
        PaySDKSettingBean setting = null;
        String channelFlag = null;
        ArrayList<PayChannelBean> channels = null;
        String signedOrder = null;

        if (intent.hasExtra("order")) {
            order = intent.getParcelableExtra("order");
        }
        if (intent.hasExtra("model_type")) {
            type = intent.getIntExtra("model_type", 0);
        }
        if (intent.hasExtra("setting")) {
            setting = intent.getParcelableExtra("setting");
        }
        if (intent.hasExtra("channel_flag")) {
            channelFlag = intent.getStringExtra("channel_flag");
        }
        if (intent.hasExtra("channels")) {
            channels = intent.getParcelableArrayListExtra("channels");
        }
        if (intent.hasExtra("signedOrder")) {
            signedOrder = intent.getStringExtra("signedOrder");
        }

        // The local variable of the same name shadows the field, so its value has to be copied
        // across explicitly.
        this.setting = setting;

        if (type == MibeNia.MODEL_STANDARD) {
            presenter.showChannels(channels, order);
        } else if (type == MibeNia.MODEL_PRE_CHANNEL) {
            presenter.payWithChannelFlag(channelFlag, order, setting);
        } else if (type == MibeNia.MODEL_SIGNED) {
            presenter.payWithSignedOrder(signedOrder, setting);
        } else {
            // Any other model_type stops the activity with IllegalStateException, including the
            // default 0 when the extra is missing and no mode constant is 0.
            throw new IllegalStateException("---------- PaySdk: transparentProxy_onCreate ----------");
        }
    }

    @Override
    public void onPreparePay() {
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.log(getClass(), "接收京东|银联|百度WAP|量化派返回结果");
        // Stays null when data is null or carries none of the known extras or values, and null is
        // still passed to sendResult.
        MibeNiaResult result = null;

        if (data != null) {
            if (data.hasExtra("pay_result")) {
                String payResult = data.getStringExtra("pay_result");
                if (payResult.equalsIgnoreCase("success")) {
                    result = new MibeNiaResult("9000", "订单支付成功");
                }
                else if (payResult.equalsIgnoreCase("fail")) {
                    result = new MibeNiaResult("4000", "订单支付失败");
                }
                else if (payResult.equalsIgnoreCase("cancel")) {
                    result = new MibeNiaResult("6001", "用户中途取消");
                }
            }
            // The checks run in sequence, so a later extra overrides an earlier one. fqpay_result
            // wins over bdwappay_result, which wins over jdpay_result, which wins over a mapped
            // pay_result.
            if (data.hasExtra("jdpay_result")) {
                result = data.getParcelableExtra("jdpay_result");
            }
            if (data.hasExtra("bdwappay_result")) {
                result = data.getParcelableExtra("bdwappay_result");
            }
            if (data.hasExtra("fqpay_result")) {
                result = data.getParcelableExtra("fqpay_result");
            }
        }

        // 发送支付结果
        payManager.sendResult(result);

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    // 显示渠道
    @Override
    public void showChannelList(final ArrayList<PayChannelBean> channels, final OrderBean order) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // When the dialog already exists the channels argument is not used, and only the listener
        // below is refreshed.
        if (channelDialog == null) {
            channelDialog = new ListDialog(activity, channels);
        }

        // Replaced on every call so that a selection pays the order passed in this call.
        channelDialog.setItemListener(new ChannelSelectListener() {
            @Override
            public void onChannelSelected(PayChannelBean channel) {
                presenter.payWithChannel(order, channel, setting);
            }
        });
        channelDialog.show();

    }

}

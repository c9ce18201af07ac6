/*
 * Entry screen of a payment. It reads the order and a mode from the launching Intent, then either
 * pays through a fixed channel flag or shows a list for the user to pick from. The
 * ChannelPresenter it creates hands itself back through onResult, so the presenter field is set
 * before create uses it. Results from other payment screens arrive in handleActivityResult and go
 * on through PayManager.sendResult.
 */
package com.mibenia.paysdk.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mibenia.paysdk.app.ActivityProxy;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.channel.PayManager;
import com.mibenia.paysdk.dialog.ChannelSelectListener;
import com.mibenia.paysdk.dialog.PayChannelDialog;
import com.mibenia.paysdk.service.PaymentServiceFactory;
import com.mibenia.paysdk.util.Logger;
import com.mibenia.paysdk.widget.ActivityLayout;

import java.util.ArrayList;

/**
 * 支付入口的界面
 */
public class ChannelActivity extends ActivityProxy implements ChannelContract.ChannelView {

    /**
     * Set only by onResult; every use below relies on create having constructed ChannelPresenter
     * first.
     */
    private ChannelContract.PayPresenter presenter;

    private PayManager sdkManager;
    /**
     * Created on the first showChannels call and reused afterwards.
     */
    private PayChannelDialog channelDialog;

    @Override
    public void onResult(Object event) {
        // The only event this class expects is the presenter, sent from ChannelPresenter's
        // constructor; any other object fails the cast with ClassCastException.
        presenter = (ChannelContract.PayPresenter) event;
    }

    @Override
    public void create(Bundle savedInstanceState) {
        setContent(new ActivityLayout(activity));
        //绑定界面与业务功能，presenter 通过 onResult 回传
        new ChannelPresenter(this, PaymentServiceFactory.getInstance());
        // By now the presenter built on the line above has set the presenter field through
        // onResult. PayManager is the singleton that handleActivityResult later sends results
        // through, and here it is given the host activity.
        sdkManager = PayManager.getInstance();
        sdkManager.setActivity(activity);
        OrderBean orderBean = null;
        int mode_type = 0;
        String channelFlag = null;
        Intent intent = activity.getIntent();
        // With no Intent, nothing is read and no payment starts.
        if (intent == null) {
            return;
        }
        //准备订单
        if (intent.hasExtra("order")) {
            orderBean = intent.getParcelableExtra("order");
        }

        //支付模式：1 弹出支付方式列表，2 指定渠道标识
        if (intent.hasExtra("mode_type")) {
            // Defaults to 0 when absent, which reaches the IllegalStateException below.
            mode_type = intent.getIntExtra("mode_type", 0);
        }

        //指定渠道标识
        if (mode_type == 2) {
            // Must be one of the flags ChannelPresenter.startPayByFlag knows, e.g. "wx"; any other
            // value, or a missing extra, makes that call throw.
            channelFlag = intent.getStringExtra("channel_flag");
            //支付的开始入口
            presenter.startPayByFlag(channelFlag,orderBean);
        //弹出支付方式列表供用户选择
        } else if (mode_type == 1) {
            ArrayList<PayChannelBean> channels = intent.getParcelableArrayListExtra("channels");
            //弹出支付列表供用户选择，拿到用户选定的支付通道再发起支付
            presenter.showChannels(channels,orderBean);
        } else {
            throw new IllegalStateException("---------- MibeNia: transparentProxy_onCreate ----------");
        }

    }

    @Override
    public void resume() {
        // Fetches the PayManager singleton again on every resume.
        presenter.start();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(this.getClass(), "接收京东或银联返回结果");
        // result stays null when data is null or carries neither extra, and that null is still
        // passed to sendResult.
        MibeNiaResult result = null;
        if (data != null) {
            // 银联，成功调用返回，失败调用返回，cancel调用返回
            if (data.hasExtra("pay_result")) {
                String pay_result = data.getStringExtra("pay_result");
                // Maps the three pay_result strings, compared ignoring case, to codes 9000, 4000
                // and 6001; any other value leaves result null.
                if (pay_result.equalsIgnoreCase("success")) {
                    result = new MibeNiaResult("9000", "订单支付成功");
                } else if (pay_result.equalsIgnoreCase("fail")) {
                    result = new MibeNiaResult("4000", "订单支付失败");
                } else if (pay_result.equalsIgnoreCase("cancel")) {
                    result = new MibeNiaResult("6001", "用户中途取消");
                }
            }
            // 京东，成功、取消、失败都是这种方式
            if (data.hasExtra("jdpay_result")) {
                // Checked after pay_result, so if both extras are present, this object replaces
                // the mapped result; WebPayActivity.finishWithResult returns its result under this
                // key.
                result = data.getParcelableExtra("jdpay_result");
            }
        }
        // 回调结果
        sdkManager.sendResult(result);
    }

    @Override
    public void handleNewIntent(Intent intent) {

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void showChannels(final ArrayList<PayChannelBean> channels, final OrderBean orderBean) {
        // A dialog cannot be shown on a finishing activity, so the call is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (channelDialog == null) {
            // The list is used only when the dialog is first built; later calls reuse it and
            // replace only the listener, so a selection always pays for the order from the most
            // recent call.
            channelDialog = new PayChannelDialog(activity, channels);
        }
        channelDialog.setItemListener(new ChannelSelectListener() {
            @Override
            public void onChannelSelected(PayChannelBean channel) {
                presenter.startPay(orderBean, channel);
            }
        });
        channelDialog.show();
    }

}

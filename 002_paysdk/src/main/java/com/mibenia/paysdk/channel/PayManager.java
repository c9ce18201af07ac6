/*
 * A singleton that runs one payment. startPay runs a ChargeTask that creates the charge on the
 * server in the background. It then picks a channel with ChannelFactory and lets that channel
 * start the payment. Every reported outcome goes through sendResult, which posts to a main-looper
 * handler; the handler puts the result on the stored activity and finishes it. setActivity must be
 * called before startPay, because the task, the channels and the handler all read the activity
 * field.
 */
package com.mibenia.paysdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.charge.ChargeRootBean;
import com.mibenia.paysdk.net.CreatePayRequest;
import com.mibenia.paysdk.net.ProgressTask;
import com.mibenia.paysdk.validate.ParamChecks;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class PayManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PayManager instance;

    private Activity activity;

    private Handler handler;

    private PayManager() {
    }

    public static PayManager getInstance() {
        // The second check inside the lock stops two threads that both saw null from creating two
        // managers.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null)
                    instance = new PayManager();
            }
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Created lazily on first use. Because it is bound to the main looper, the thread that first
     * calls this does not matter.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new MainHandler(this);
        }
        return handler;
    }

    /**
     * Can be called from any thread, such as the Alipay worker. The message carries the result to
     * the main thread under code 0.
     */
    public void sendResult(MibeNiaResult result) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = result;
        getHandler().sendMessage(msg);
    }

    /**
     * The weak reference lets a pending message run without keeping the manager reachable.
     */
    private static class MainHandler extends Handler {

        private final WeakReference managerRef;

        public MainHandler(PayManager manager) {
            super(Looper.getMainLooper());
            this.managerRef = new WeakReference(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PayManager manager = (PayManager) managerRef.get();
            // Results that arrive after the activity is gone or already finishing are dropped.
            if (manager == null || manager.activity == null || manager.activity.isFinishing())
                return;

            switch (msg.what) {
                case 0: {
                    MibeNiaResult result = (MibeNiaResult) msg.obj;

                    Intent intent = new Intent();
                    intent.putExtra("pay_result", result);
                    // Callers read the result from the "pay_result" extra, returned with
                    // MibeNia.RESULTCODE.
                    manager.activity.setResult(MibeNia.RESULTCODE, intent);
                }
            }

            // finish runs for every message that gets past the check above, whatever its what code
            // is.
            manager.activity.finish();
        }
    }

    public void startPay(OrderBean order, PayChannelBean channel) {
        // The empty String array is passed on as params, but queryCharge does not read it.
        new ChargeTask(this, order, channel).execute(new String[0]);
    }

    private static class ChargeTask extends ProgressTask {

        private final WeakReference managerRef;
        private final OrderBean order;
        private final PayChannelBean channel;

        private ChargeTask(PayManager manager, OrderBean order, PayChannelBean channel) {
            // The channel's display name goes into the dialog text. true lets cancelling the
            // dialog cancel this task.
            super(manager.activity, true, "正在开启" + channel.name + "通道……");
            this.managerRef = new WeakReference(manager);
            this.order = order;
            this.channel = channel;
        }

        protected ChargeRootBean queryCharge(String... params) {
            PayManager manager = (PayManager) managerRef.get();
            // Returning null here leads to the network-error result only if the manager is still
            // there when onChargeResult runs.
            if (manager == null || manager.activity.isFinishing())
                return null;

            ChargeRootBean root = null;
            try {
                // A JSONException leaves root null, which onChargeResult reports as code 6002.
                root = new CreatePayRequest().createPay(order.merchId, order.orderNo,
                        channel.code, order.amount, order.notifyUrl, order.subject, order.body);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return root;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Bridges the raw AsyncTask signature to the typed queryCharge.
            return queryCharge((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onChargeResult((ChargeRootBean) result);
        }

        protected void onChargeResult(ChargeRootBean root) {
            // Calls ProgressTask.onPostExecute so the loading dialog is dismissed before any
            // result is sent.
            super.onPostExecute(root);

            // 最终会将订单的结果返回
            PayManager manager = (PayManager) managerRef.get();
            if (manager == null || manager.activity.isFinishing())
                return;
            // A null root covers both a failed request and a JSON error while building it.
            if (root == null) {
                manager.sendResult(new MibeNiaResult("6002", "网络连接出错"));
            } else {
                // A non-empty retCode from the server is forwarded as the final result, and no
                // channel is started.
                if (!ParamChecks.isEmpty(root.retCode)) {
                    manager.sendResult(new MibeNiaResult(root.retCode, root.retInfo));
                } else {
                    // Throws RuntimeException for a channel code the factory does not know.
                    PayChannel pc = ChannelFactory.getChannel(channel.code);
                    // On true the channel now owns result reporting. On false the result is code
                    // 5000.
                    if (!pc.canHandle(root.charge.extra)) {
                        manager.sendResult(new MibeNiaResult("5000", "无法正常启动支付"));
                    }
                }
            }
        }
    }
}

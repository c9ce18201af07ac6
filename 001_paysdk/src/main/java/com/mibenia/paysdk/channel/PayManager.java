/*
 * Runs one payment from order request to result. startPay launches a background task that fetches
 * an order from the server, either built from the OrderBean or taken from a raw order string. The
 * task parses and RSA-verifies the JSON reply, then gets the named channel from ChannelFactory and
 * calls pay. Every outcome, from this class or from a channel, goes through sendResult to a
 * main-looper handler, which sets the result on the stored activity and finishes it. setActivity
 * must come before startPay, because the task reads the activity in its constructor.
 */
package com.mibenia.paysdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.model.ChargeRootBean;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.encryption.RsaVerifier;
import com.mibenia.paysdk.encryption.SignUtil;
import com.mibenia.paysdk.net.OrderRequester;
import com.mibenia.paysdk.net.ProgressTask;
import com.mibenia.paysdk.net.ResponseParser;
import com.mibenia.paysdk.utils.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付调起服务的管理类
 * 
 */
public class PayManager {

    // 单例
    private volatile static PayManager instance;
    /**
     * Channels read this through getActivity and results are set on it. Each setActivity call
     * replaces it.
     */
    private Activity activity;
    /**
     * Created on the first sendResult and reused afterwards.
     */
    private ResultHandler handler;

    private PayManager() {}

    /**
     * Double-checked locking. The volatile field stops another thread from seeing a half-built
     * instance.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return the activity
     */
    public Activity getActivity() {
        return activity;
    }
    
    /**
     * @param activity the activity to set
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 返回指定主线程的handler
     */
    private Handler getHandler() {
        
        // The handler is bound to the main looper, so handleMessage runs on the UI thread
        // whichever thread calls sendResult.
        if (handler == null) {
            handler = new ResultHandler(this);
        }
        return handler;
    }

    /**
     * 发送自定义handler的消息处理结果
     */
    public void sendResult(MibeNiaResult result) {

        // Message.obtain takes a pooled message; what and obj are read back in handleMessage.
        Message msg = Message.obtain();
        msg.what = ResultHandler.TAG_RESULT;
        msg.obj = result;
        getHandler().sendMessage(msg);
    }

    /**
     * 结果回调的自定义handler
     *
     */
    private static class ResultHandler extends android.os.Handler {

        private static final int TAG_RESULT = 0;
        
        /**
         * Weak, so a queued message does not keep the manager reachable.
         */
        private final WeakReference managerRef;

        public ResultHandler(PayManager manager) {
            // 指定主线程的handler 
            super(Looper.getMainLooper());
            managerRef = new WeakReference(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PayManager manager = (PayManager) managerRef.get();
            // Drops the result when the manager is gone or the activity is missing or finishing,
            // so setResult and finish never reach a finishing activity.
            if (manager == null || manager.activity == null
                || manager.activity.isFinishing()) {
                return;
            }
            
            switch (msg.what) {

                case TAG_RESULT:
                    MibeNiaResult result = (MibeNiaResult) msg.obj;
                    Intent data = new Intent();
                    data.putExtra(
                        "pay_result", result);
                    // Result code 1987, with the extra "pay_result", carries the MibeNiaResult
                    // back to whoever started this activity.
                    manager.activity.setResult(MibeNia.RESULTCODE, data);
                    break;
                default:
                    break;
            }
            // Runs after any message, unknown what codes included, so delivering a result always
            // closes the activity.
            manager.activity.finish();
        }
    }

    /**
     * 开始请求服务器
     * 第一步，构造订单请求服务，发送到付钱啦后台
     * 
     * @param rawOrder 付钱啦自定义订单参数
     */
    public void startPay(OrderBean orderBean, String channelName, PaySDKSettingBean preferences, String rawOrder) {
        
        // Each call makes a new task. The activity and the progress text are handed to
        // ProgressTask when the task is constructed.
        CreateOrderTask task = new CreateOrderTask(this, orderBean, channelName, preferences, rawOrder);
        task.execute();
    }

    /**
     * 提交订单任务，请求付钱啦服务端生成订单
     *
     */
    private static class CreateOrderTask extends ProgressTask<String, Void, String> {

        /**
         * Weak, so the pending request does not hold the manager.
         */
        private final WeakReference managerRef;
        private final OrderBean orderBean;
        private final String channelName;
        private final PaySDKSettingBean settings;
        private final String orderString;

        private CreateOrderTask(
            PayManager manager, OrderBean orderBean, String channelName, PaySDKSettingBean preferences, String rawOrder) {
            super(manager.activity, true, "正在开启支付通道");
            
            this.managerRef = new WeakReference(manager);
            this.orderBean = orderBean;
            this.channelName = channelName;
            this.settings = preferences;
            this.orderString = rawOrder;
        }

        @Override
        protected String doInBackground(String... rawOrder) {
            
            PayManager manager = (PayManager) managerRef.get();
            // Returns null when the manager is gone or the activity is finishing. onPostExecute
            // then meets the same check and stops without sending a result.
            if (manager == null || manager.activity.isFinishing()) {
                // 如果对象已经被回收，则直接跳出
                return null;
            }

            OrderRequester requester = new OrderRequester();
            String txtResult;
            // A non-empty raw order string takes priority; otherwise the request is built from
            // channelName, orderBean and settings. The vararg parameter is not read.
            if (Preconditions.isCharEmpty(orderString)) {
                txtResult = requester.requestOrder(channelName, orderBean, settings);
            } else {
                txtResult = requester.requestRawOrder(orderString);
            }

            return txtResult;
        }

        /**
         * 处理这次请求结果并唤起支付服务
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            PayManager manager = (PayManager)managerRef.get();
            if (manager == null || manager.activity.isFinishing()) {
                // 如果对象已经被回收，则直接跳出
                return;
            }

            // A null or empty reply ends with 6002 and a network-connection message.
            if (Preconditions.isCharEmpty(response)) {
                MibeNiaResult result = new MibeNiaResult("6002", "网络连接出错");
                manager.sendResult(result);

                return;
            }

            JSONObject appJson = null;
            ChargeRootBean appRoot = null;
            try {
                // json对象解析成java对象
                appJson = new JSONObject(response);

                // ResponseParser turns the JSON into a ChargeRootBean for this channel. A
                // JSONException leaves appRoot null, which leads to the 6004 branch below.
                appRoot = new ResponseParser().parse(appJson, channelName);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (appJson == null || appRoot == null) {

                MibeNiaResult result = new MibeNiaResult("6004", "网络解析错误");
                manager.sendResult(result);

                return;
            }

            // An empty retCode means the server accepted the order. A non-empty one is passed to
            // the caller with retInfo in the else branch.
            if (Preconditions.isCharEmpty(appRoot.retCode)) {

                // 生成待验签的原文
                String plainText = SignUtil.buildSignContent(SignUtil.extractParams(appJson));
                // The plain text is rebuilt from the reply's own parameters and checked against
                // signInfo with a verifier from settings. A mismatch ends with 6003, and no
                // channel starts.
                RsaVerifier verifier = RsaVerifier.getInstance(settings);
                boolean isVerify = verifier.verify(plainText, appRoot.signInfo);
                Logger.debug(this.getClass(), "验证签名 isVerify = " + isVerify);

                if (!isVerify) {

                    MibeNiaResult result = new MibeNiaResult("6003", "网络验签错误");
                    manager.sendResult(result);

                    return;
                }

                // The channel is created only after verification, and a name the factory does not
                // know throws here.
                PayChannel payChannel = ChannelFactory.create(channelName);
                // When pay returns true nothing is sent here; the channel or the activity it
                // starts delivers the result later.
                boolean isWork = payChannel.pay(appRoot.charge.extra);
                if (!isWork) {
                    // Both branches use code 5000. Only 'fq_pay_wap' reports the server's charge
                    // message; every other channel gets a fixed message.
                    if (channelName.equals("fq_pay_wap")) {
                        // 付钱啦手机网页支付时返回服务端给出的信息
                        MibeNiaResult result = new MibeNiaResult("5000", appRoot.charge.message);
                        manager.sendResult(result);
                    } else {
                        MibeNiaResult result = new MibeNiaResult("5000", "无法正常启动支付");
                        manager.sendResult(result);
                    }
                }
            } else {
                MibeNiaResult result = new MibeNiaResult(appRoot.retCode, appRoot.retInfo);
                manager.sendResult(result);
            }
        }
    }
}

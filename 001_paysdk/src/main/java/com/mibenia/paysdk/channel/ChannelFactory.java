/*
 * Maps a channel name to a PayChannel by comparing it in turn with the first element of each
 * ChannelConfig array. A fresh instance is made on every call, so channels keep no state between
 * payments, and a name that matches none throws instead of returning null.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.config.ChannelConfig;

/**
 * 支付渠道的分发工厂
 * 
 */
public class ChannelFactory {
    
    /**
     * 支付渠道的工厂类分发
     */
    public static PayChannel create(String channel) {
        
        PayChannel payChannel = null;
        
        if (ChannelConfig.ALIPAY[0].equals(channel)) {
            payChannel = new AlipayChannel();
        } else if (ChannelConfig.WECHAT[0].equals(channel)) {
            payChannel = new WeChatChannel();
        } else if (ChannelConfig.WALLET[0].equals(channel)) {
            payChannel = new WalletChannel();
        } else if (ChannelConfig.UNION_PAY[0].equals(channel)) {
            payChannel = new UnionPayChannel();
        } else if (ChannelConfig.FQ_PAY[0].equals(channel)) {
            payChannel = new FqPayChannel();
        } else if (ChannelConfig.DIRECT_PAY[0].equals(channel)) {
            payChannel = new DirectPayChannel();
        } else if (ChannelConfig.BD_WAP[0].equals(channel)) {
            payChannel = new BdWapChannel();
        } else if (ChannelConfig.FQ_URL[0].equals(channel)) {
            payChannel = new FqUrlChannel();
        } else {
            // PayManager calls this only after the signature checks out, so an unmapped name
            // surfaces as an exception inside onPostExecute rather than as a result code.
            throw new RuntimeException("未适配此支付通道");
        }
        
        return payChannel;
    }
}

package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.config.PayChannels;

public class ChannelFactory {

    /**
     * Matches on the first entry of each PayChannels array. The unionpay name gives UnionPayChannel
     * and the yeepay name gives NoopChannel. Unknown or null names throw RuntimeException.
     */
    public static PayChannel getChannel(String channelName) {
        if (PayChannels.alipayChannel[0].equals(channelName)) {
            return new AlipayChannel();

        } else if (PayChannels.wechatChannel[0].equals(channelName)) {
            return new WechatChannel();

        } else if (PayChannels.baiduChannel[0].equals(channelName)) {
            return new BaiduChannel();

        } else if (PayChannels.unionpayChannel[0].equals(channelName)) {
            return new UnionPayChannel();

        } else if (PayChannels.jdChannel[0].equals(channelName)) {
            return new JdChannel();

        } else if (PayChannels.yeepayChannel[0].equals(channelName)) {
            return new NoopChannel();
        }
        throw new RuntimeException("未适配此支付通道");
    }
}

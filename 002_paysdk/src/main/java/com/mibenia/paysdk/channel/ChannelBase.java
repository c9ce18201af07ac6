/*
 * Gives every channel the shared PayManager singleton when it is constructed.
 */
package com.mibenia.paysdk.channel;

public abstract class ChannelBase {

    protected PayManager manager;

    protected ChannelBase() {
        manager = PayManager.getInstance();
    }
}

/*
 * Base for pay channels; each one gets the PayManager instance from getInstance as manager when it
 * is built.
 */
package com.mibenia.paysdk.channel;

public abstract class BaseChannel {

    protected PayManager manager;

    protected BaseChannel() {
        manager = PayManager.getInstance();
    }
}

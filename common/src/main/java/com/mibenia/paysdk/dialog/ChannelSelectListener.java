package com.mibenia.paysdk.dialog;

import com.mibenia.paysdk.bean.PayChannelBean;

/**
 * Told which channel the user picked in PayChannelDialog.
 */
public interface ChannelSelectListener {

    void onChannelSelected(PayChannelBean channel);
}

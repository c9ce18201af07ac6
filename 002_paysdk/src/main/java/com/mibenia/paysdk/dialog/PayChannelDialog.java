/*
 * Shows a bottom-anchored, full-width list of payment channels and reports either the picked
 * channel or a cancel. The constructor creates a ChannelListView, wires the item-click and cancel
 * listeners, and sizes the window. It then attaches a ChannelAdapter and hands it the channels. A
 * tap forwards adapter.getChannel(position) to the ChannelSelectListener and dismisses the dialog.
 * Cancelling instead sends a cancel MibeNiaResult through the PayManager singleton.
 */
package com.mibenia.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibenia.paysdk.adapter.ChannelAdapter;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.channel.PayManager;
import com.mibenia.paysdk.config.PayMessages;
import com.mibenia.paysdk.view.ChannelListView;

import java.util.ArrayList;

public class PayChannelDialog extends Dialog implements DialogInterface.OnCancelListener, AdapterView.OnItemClickListener{
    private ChannelListView contentView;

    private ListView listView;

    private ChannelAdapter adapter;
    private ChannelSelectListener itemListener;

    public PayChannelDialog(Activity activity, ArrayList channels) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new ChannelListView(activity);
        setContentView(contentView);
        bindViews();
        setupWindow();
        adapter = new ChannelAdapter(activity);
        listView.setAdapter(adapter);
        adapter.setChannels(channels);
    }

    private void bindViews() {
        listView = contentView.getListView();
        listView.setOnItemClickListener(this);
        setOnCancelListener(this);
    }

    /**
     * Set this before a row can be tapped: if it is still null, the choice is dropped but the
     * dialog still closes.
     */
    public void setItemListener(ChannelSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemListener != null) {
            itemListener.onChannelSelected(adapter.getChannel(position));
        }
        // dismiss, unlike cancel, does not fire onCancel, so a pick never also sends the cancel
        // result.
        dismiss();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on a cancel such as the back key, since outside touches are disabled. payChannel is
        // the empty string because no channel was chosen.
        PayManager.getInstance().sendResult(new MibeNiaResult(PayMessages.cancelCode, PayMessages.cancelMsg, ""));
    }

}

/*
 * Shows a full-width list of payment channels at the bottom of the screen and passes the tapped
 * channel to a ChannelSelectListener before closing. Tapping a row closes the dialog through
 * dismiss, which does not fire onCancel. The back key cancels the dialog and sends a user-cancel
 * result through PayManager. Taps outside are ignored.
 */
package com.mibenia.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibenia.paysdk.adapter.ChannelAdapter;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.channel.PayManager;
import com.mibenia.paysdk.view.ItemListLayout;

import java.util.ArrayList;

public class ListDialog extends Dialog implements DialogInterface.OnCancelListener, AdapterView.OnItemClickListener {

    private ItemListLayout contentLayout;

    private ListView listView;

    private ChannelAdapter adapter;

    public ListDialog(Activity context, ArrayList list) {
        super(context);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentLayout = new ItemListLayout(context);
        setContentView(contentLayout);
        bindViews();
        configureWindow();
        // The adapter is attached to the list first and filled afterwards. Entries reach it
        // untyped, because list is a raw ArrayList.
        adapter = new ChannelAdapter(context);
        listView.setAdapter(adapter);
        adapter.setChannels(list);
    }

    private void bindViews() {
        listView = contentLayout.getListView();
        listView.setOnItemClickListener(this);
        setOnCancelListener(this);
    }

    /**
     * May stay null; a tap then only closes the dialog.
     */
    private ChannelSelectListener itemListener;

    public void setItemListener(ChannelSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (null != itemListener) {
            itemListener.onChannelSelected(adapter.getChannel(position));
        }
        dismiss();
    }


    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Runs only when the dialog is cancelled, such as by the back key, not after a row tap. It
     * reports code 6001 through the shared PayManager instance.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        //用户取消
        PayManager.getInstance().sendResult(new MibeNiaResult("6001", "\u7528\u6237\u4e2d\u9014\u53d6\u6d88", ""));
    }
}

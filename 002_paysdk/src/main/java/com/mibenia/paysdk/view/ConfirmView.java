/*
 * Lays out a white vertical panel, padded 16 dp, with the question text above a row of two
 * buttons. The getters return the buttons so the dialog using this view can attach click handlers.
 */
package com.mibenia.paysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ConfirmDialog's content: asks whether to leave the payment, with a confirm and a cancel button.
 */
public class ConfirmView extends LinearLayout {

    private final Button confirmButton;
    private final Button cancelButton;

    public ConfirmView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("确定要放弃支付吗？");
        message.setTextColor(Color.BLACK);
        addView(message);
        // The row keeps LinearLayout's default horizontal orientation, so the addView order
        // decides placement: cancel on the left, confirm on the right.
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        buttons.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        buttons.addView(confirmButton);
        addView(buttons);
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}

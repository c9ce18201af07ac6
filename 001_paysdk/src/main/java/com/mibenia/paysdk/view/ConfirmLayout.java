/*
 * Builds the leave-payment prompt in code: a white vertical box holding the message, then a row
 * with the cancel button to the left of the confirm button. It sets no click handlers, so whoever
 * shows it takes both buttons from the getters and wires them.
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
public class ConfirmLayout extends LinearLayout {

    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // This is 16 dp in pixels, truncated by the cast: at density 2.0 it is 32 px, and at 1.5
        // it is 24.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("确定要放弃支付吗？");
        message.setTextColor(Color.BLACK);
        addView(message);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        negativeButton.setText("取消");
        buttons.addView(negativeButton);
        positiveButton = new Button(context);
        positiveButton.setText("确定");
        buttons.addView(positiveButton);
        addView(buttons);
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }
}

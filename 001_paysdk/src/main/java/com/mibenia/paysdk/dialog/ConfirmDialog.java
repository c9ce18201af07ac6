/*
 * Shows a centred two-button confirmation dialog built from a ConfirmLayout and tells a
 * DialogActionListener which button was pressed. The constructor's steps must keep their order:
 * the title feature before the content, and the content before the buttons are taken from it. A
 * click does not close the dialog; the listener has to do that.
 */
package com.mibenia.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mibenia.paysdk.view.ConfirmLayout;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private DialogActionListener listener;

    private ConfirmLayout contentLayout;

    private Button positiveButton;
    private Button negativeButton;

    public ConfirmDialog(Activity context, DialogActionListener listener) {
        super(context);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        contentLayout = new ConfirmLayout(getContext());
        setContentView(contentLayout);
        // The buttons only exist once contentLayout is built, so binding has to follow
        // setContentView.
        bindButtons();
        configureWindow();
    }

    private void bindButtons() {
        positiveButton = contentLayout.getPositiveButton();
        negativeButton = contentLayout.getNegativeButton();
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        // Taps outside are ignored, but the back key can still cancel, since cancelable is left at
        // its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // With a null listener, both buttons do nothing.
        if (null != listener) {
            if (view == positiveButton) {
                listener.onPositiveClick();
            } else if (view == negativeButton) {
                listener.onNegativeClick();
            }
        }
    }
}

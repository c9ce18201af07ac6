/*
 * Shows a centered, title-less confirmation dialog whose layout comes from a ConfirmView, and
 * forwards its two button clicks to a DialogActionListener. The constructor builds the view, binds
 * the view's buttons to this class as click handler, and then sizes the window. onClick tells the
 * buttons apart by reference.
 */
package com.mibenia.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mibenia.paysdk.view.ConfirmView;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {
    private ConfirmView contentView;
    private DialogActionListener listener;

    private Button confirmButton;
    private Button cancelButton;

    public ConfirmDialog(Activity activity, DialogActionListener listener) {
        super(activity);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        contentView = new ConfirmView(getContext());
        setContentView(contentView);
        bindButtons();
        setupWindow();
    }

    private void bindButtons() {
        confirmButton = contentView.getConfirmButton();
        cancelButton = contentView.getCancelButton();
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A transparent background leaves only ConfirmView's own drawing visible around the
        // buttons.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Touching outside does nothing, but the back key can still cancel because cancelable
        // stays at its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // With a null listener, clicks are ignored. onClick never dismisses the dialog, so closing
        // it after a choice falls to whoever holds the dialog.
        if (listener != null) {
            if (v == confirmButton) {
                listener.onConfirm();
            } else if (v == cancelButton){
                listener.onCancelClick();
            }
        }
    }

}

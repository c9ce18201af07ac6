/*
 * Callback for ConfirmDialog: onConfirm for its confirm button, onCancelClick for its cancel
 * button.
 */
package com.mibenia.paysdk.dialog;

public interface DialogActionListener {

    public void onConfirm();
    public void onCancelClick();

}

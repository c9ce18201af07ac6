/*
 * Callbacks for the two buttons of a confirmation dialog.
 */
package com.mibenia.paysdk.dialog;

public interface DialogActionListener {
    void onPositiveClick();

    void onNegativeClick();
}

/*
 * Shows a centered, title-less, content-sized dialog whose body is a LoadingView; setMessage
 * forwards text to that view. Touches outside the window do not close it.
 */
package com.mibenia.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mibenia.paysdk.view.LoadingView;

public class LoadingDialog extends Dialog {

    private LoadingView messageView;

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageView = new LoadingView(activity);
        setContentView(messageView);
        initContent();
        setupWindow();
    }

    /**
     * The view is created in the constructor, so this can be called at any point after
     * construction.
     */
    public void setMessage(String message) {
        messageView.setMessage(message);
    }

    private void initContent() {
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Clearing the background drawable leaves the look around the content to LoadingView.
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}

package com.mibenia.paysdk.widget;

import android.content.Context;

/**
 * The wap pay pages' (fq and repay) full-screen page.
 */
public class WapWebViewHelper extends WebViewHelper {

    public WapWebViewHelper(Context context) {
        super(context);
    }
}

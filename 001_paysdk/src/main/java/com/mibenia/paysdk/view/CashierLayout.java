package com.mibenia.paysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * CashierActivity's content: an empty, see-through screen under the channel dialog.
 */
public class CashierLayout extends FrameLayout {

    public CashierLayout(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }
}

package com.mibenia.paysdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * ChannelActivity's content: an empty, see-through screen under the channel dialog.
 */
public class ActivityLayout extends FrameLayout {

    public ActivityLayout(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }
}

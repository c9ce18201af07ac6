/*
 * Lays out one channel row in code: logo, name and badge side by side, vertically centred, with 12
 * dp padding around the row. The views start empty; whoever builds the list fills them through the
 * getters.
 */
package com.mibenia.paysdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the channel list: icon, name and badge.
 */
public class ChannelItemView extends LinearLayout {

    private final ImageView logoView;
    private final TextView nameView;
    private final ImageView badgeView;

    public ChannelItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        logoView = new ImageView(context);
        addView(logoView);
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        // Horizontal padding on the name alone keeps it apart from the logo and badge without
        // adding height; pad is 12 dp, e.g. 24 px at density 2.0.
        nameView.setPadding(pad, 0, pad, 0);
        addView(nameView);
        badgeView = new ImageView(context);
        addView(badgeView);
    }

    public TextView getNameView() {
        return nameView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public ImageView getBadgeView() {
        return badgeView;
    }
}

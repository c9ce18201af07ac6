/*
 * Builds a channel list row in code: a horizontal, vertically centred layout of icon, name and
 * badge, padded 12 dp. The getters hand out the three children for an adapter to fill.
 */
package com.mibenia.paysdk.view;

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

    private final ImageView iconView;
    private final TextView nameView;
    private final ImageView badgeView;

    public ChannelItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels and truncates the result; for example, a density of 2.0 gives
        // 24 px. The same amount pads the name text on both sides.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        addView(iconView);
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setPadding(pad, 0, pad, 0);
        addView(nameView);
        // The badge starts with no image; whoever fills the row sets its image and its visibility.
        badgeView = new ImageView(context);
        addView(badgeView);
    }

    public TextView getNameView() {
        return nameView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getBadgeView() {
        return badgeView;
    }
}

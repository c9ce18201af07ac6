/*
 * Builds a white vertical box with the title above an empty ListView; whoever takes the list
 * through getListView gives it its adapter and click handling.
 */
package com.mibenia.paysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListDialog's content: a title over the list of channels.
 */
public class ItemListLayout extends LinearLayout {

    private final ListView listView;

    public ItemListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("选择支付方式");
        title.setTextColor(Color.BLACK);
        // This is 12 dp in pixels, truncated, e.g. 36 px at density 3.0; it pads only the title,
        // not the list.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        addView(title);
        listView = new ListView(context);
        addView(listView);
    }

    public ListView getListView() {
        return listView;
    }
}

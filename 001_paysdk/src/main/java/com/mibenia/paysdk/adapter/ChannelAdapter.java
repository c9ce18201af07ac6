/*
 * Binds a list of PayChannelBean to ChannelItemView rows, each with a name, an icon bitmap and an
 * optional corner badge. setChannels swaps the list and asks the attached view to redraw. getView
 * reuses rows through a ViewHolder kept in the view's tag.
 */
package com.mibenia.paysdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.config.ChannelConfig;
import com.mibenia.paysdk.widget.ChannelItemView;
import com.mibenia.paysdk.utils.BitmapLoader;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

    /**
     * A raw list whose elements are cast to PayChannelBean. Until setChannels is called it is
     * null, and getCount reports 0.
     */
    private ArrayList channels;
    private Context context;

    public ChannelAdapter(Context context) {
        this.context = context;
    }

    public void setChannels(ArrayList channels) {
        this.channels = channels;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    /**
     * Casts without checking, so a non-PayChannelBean element throws ClassCastException, and an
     * out-of-range position throws from the list.
     */
    public PayChannelBean getChannel(int position) {
        return (PayChannelBean) channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is built only when there is no recycled view. Its child views are stored in
        // the tag so reuse skips the lookups.
        if (convertView == null) {
            convertView = new ChannelItemView(context);
            viewHolder = new ViewHolder();
            viewHolder.nameView = ((ChannelItemView) convertView).getNameView();
            viewHolder.logoView = ((ChannelItemView) convertView).getLogoView();
            viewHolder.badgeView = ((ChannelItemView) convertView).getBadgeView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PayChannelBean bean = (PayChannelBean) channels.get(position);
        viewHolder.nameView.setText(bean.name);

        // The icon is loaded through BitmapLoader on every bind, including for recycled rows.
        final Bitmap bitmap = BitmapLoader.load(context, bean.icon);
        viewHolder.logoView.setImageBitmap(bitmap);


        // 标记 1 和 2 显示对应的角标图片
        switch (bean.flag){
            case 1:
            case 2:
                // The flag maps to a zero-based index, so flag 1 uses badgeIcons[0] and flag 2
                // uses badgeIcons[1].
                final String res = ChannelConfig.badgeIcons[bean.flag - 1];
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                Bitmap flagbitmap = BitmapLoader.load(context, res);
                viewHolder.badgeView.setImageBitmap(flagbitmap);
                break;
            default:
                // Hiding the badge is needed because a recycled row may still show a badge from
                // its previous channel.
                viewHolder.badgeView.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    private static class ViewHolder {
        TextView nameView;
        ImageView logoView;
        ImageView badgeView;
    }

}

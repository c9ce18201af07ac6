/*
 * Fills the channel panel's list from PayChannelBean items built by MibeNiaPay.Builder. Each row
 * is a ChannelItemView; its name, icon and badge views are cached in a ViewHolder tag on first
 * creation and reused when the row is recycled. setChannels replaces the list and refreshes it,
 * and each channel's flag picks an optional badge image from PayChannels.tagImages.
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
import com.mibenia.paysdk.config.PayChannels;
import com.mibenia.paysdk.util.ImageLoader;
import com.mibenia.paysdk.view.ChannelItemView;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

	private Context context;

	private ArrayList channels;

	public ChannelAdapter(Context context) {
		this.context = context;
	}

	public void setChannels(ArrayList channels) {
		this.channels = channels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before setChannels is
		// called.
		return channels != null ? channels.size() : 0;
	}

	/**
	 * The list is held untyped, so each item is cast when it is read.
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
		ViewHolder mHolder = null;
		// The child views are looked up only once per new row; recycled rows read them back from
		// the tag.
		if (convertView == null) {
			convertView = new ChannelItemView(context);
			mHolder = new ViewHolder();
			mHolder.nameView = ((ChannelItemView) convertView).getNameView();
			mHolder.iconView = ((ChannelItemView) convertView).getIconView();
			mHolder.badgeView = ((ChannelItemView) convertView).getBadgeView();
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// 选择支付通道的布局赋值
		PayChannelBean channel = (PayChannelBean) channels.get(position);
		mHolder.nameView.setText(channel.name);
		Bitmap iconBitmap = ImageLoader.loadBitmap(context, channel.icon);
		mHolder.iconView.setImageBitmap(iconBitmap);
		// Flag 1 uses tagImages[0] and flag 2 uses tagImages[1]. Any other value, such as 0 or 3,
		// hides the badge. Setting GONE here matters because a recycled row may still show the
		// previous row's badge.
		switch (channel.flag) {
		case 1:
		case 2:
			String image = PayChannels.tagImages[channel.flag - 1];
			mHolder.badgeView.setVisibility(View.VISIBLE);
			Bitmap badgeBitmap = ImageLoader.loadBitmap(context, image);
			mHolder.badgeView.setImageBitmap(badgeBitmap);
			break;
		default:
			mHolder.badgeView.setVisibility(View.GONE);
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
		ImageView iconView;
		ImageView badgeView;
	}
}

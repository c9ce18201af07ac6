package com.mibenia.paysdk.app;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 *帮助 Activity 展示 view 的 interface
 */
public interface ViewCallback {
	/**
	 * 将 view 显示出来
	 */
	void show();

	/**
	 * 将view 取消显示
	 */
	void dismiss();

	/**
	 * 为view 设置 drawable
	 * @param view 需要设置的 view
	 * @param drawable 需要设置的 drawable
	 */
	void setImage(View view, Drawable drawable);
}

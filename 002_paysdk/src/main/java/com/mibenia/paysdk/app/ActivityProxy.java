/*
 * Base for screens that run inside a host BaseActivity. The host calls attach, then passes on
 * lifecycle, result, new-intent and key events to the abstract handlers. isFinishing and finish
 * defer to the attached activity, and onError does nothing unless overridden.
 */
package com.mibenia.paysdk.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public abstract class ActivityProxy implements ProxyHost {

	protected BaseActivity activity;

	public abstract void create(Bundle savedInstanceState);

	public abstract void resume();

	public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void handleNewIntent(Intent intent);

	public abstract boolean handleKeyDown(int keyCode, KeyEvent event);

	protected void setContent(View contentView) {
		activity.setContentView(contentView);
	}

	/**
	 * attach has to come before create or any other call, because activity stays null until then.
	 */
	public void attach(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public boolean isFinishing() {
		return activity.isFinishing();
	}

	@Override
	public void onError(String info) {
	}

	@Override
	public void finish() {
		activity.finish();
	}
}

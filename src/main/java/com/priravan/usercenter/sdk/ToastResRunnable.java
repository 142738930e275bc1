/*
 * Defers showing a toast whose text comes from a string resource id, with the activity as its
 * Context, so the toast can be handed off as a Runnable and shown later.
 */
package com.priravan.usercenter.sdk;

import android.widget.Toast;

class ToastResRunnable implements Runnable {

	final BaseActivity activity;
	private final int messageId;
	private final int duration;

	ToastResRunnable(BaseActivity baseActivity,
			int messageId, int duration) {
		this.activity = baseActivity;
		this.messageId = messageId;
		this.duration = duration;
	}

	public void run() {
			// The duration goes straight to Toast, so callers should pass Toast.LENGTH_SHORT or
			// Toast.LENGTH_LONG.
			Toast.makeText(activity, messageId, duration).show();
	}
}

/*
 * Defers showing a toast with literal text on the activity, logging the message first, so the call
 * can be handed off as a Runnable.
 */
package com.priravan.usercenter.sdk;

import android.widget.Toast;

import com.priravan.usercenter.sdk.util.Logger;

class ToastTextRunnable implements Runnable {

	final BaseActivity activity;
	private final String message;
	private final int duration;

	ToastTextRunnable(BaseActivity baseActivity,
			String message, int duration) {
		this.activity = baseActivity;
		this.message = message;
		this.duration = duration;
	}

	public void run() {
		// Logged at error level with no separator, so a message "ok" is logged as "toastok".
		Logger.e("BaseActivity", "toast" + message);
			Toast.makeText(activity, message, duration).show();
	}
}

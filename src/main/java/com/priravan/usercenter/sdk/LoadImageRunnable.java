/*
 * Loads the avatar image for the bound user and hands the bitmap to the activity as message 0.
 */
package com.priravan.usercenter.sdk;

import android.graphics.Bitmap;

import com.priravan.usercenter.sdk.image.ImageLoader;

/**
 * 加载头像
 *
 */
class LoadImageRunnable implements Runnable {

	final BindEmailActivity activity;

	LoadImageRunnable(BindEmailActivity bindEmailActivity) {
		activity = bindEmailActivity;
	}

	public void run() {
		ImageLoader imageLoader = ImageLoader.getInstance(activity);
		// loadBitmap may block, which suits running this off the UI thread.
		Bitmap avatar = imageLoader.loadBitmap(activity.userInfo.getImage());
		// A null bitmap sends nothing, so the activity keeps its current avatar.
		if (avatar != null) {
			activity.sendMessage(0, avatar);
		}
	}
}

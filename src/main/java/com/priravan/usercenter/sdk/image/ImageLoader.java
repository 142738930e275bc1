/*
 * Fetches an image into the app's cache folder and decodes it. loadBitmap blocks until the image is there,
 * so it runs off the UI thread; an image already fetched is read from the cache folder.
 */
package com.priravan.usercenter.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEHttpClient;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class ImageLoader {

	private final File cacheDir;

	private ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "azuc_image");
	}

	/** Keeps no state of its own, so each caller gets one on its own context. */
	public static ImageLoader getInstance(Context context) {
		return new ImageLoader(context);
	}

	/** Null when the url is empty or the image cannot be fetched or decoded. */
	public Bitmap loadBitmap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String name = Integer.toHexString(url.hashCode());
		File file = new File(cacheDir, name);
		if (!file.exists()) {
			final CountDownLatch done = new CountDownLatch(1);
			MEHttpClient.download(cacheDir.getPath(), name, url, new MEDelegate.CommonResult() {
				@Override
				public void onComplete(MEResult result, Bundle info) {
					done.countDown();
				}
			});
			try {
				done.await();
			} catch (InterruptedException e) {
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}

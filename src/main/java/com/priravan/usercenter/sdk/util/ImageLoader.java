/*
 * Loads list icons without blocking: a cached drawable is returned at once, otherwise the image is fetched
 * and handed to the callback on the UI thread, and null is returned.
 */
package com.priravan.usercenter.sdk.util;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable drawable, String url);
	}

	private final Map<String, Drawable> cache = new HashMap<String, Drawable>();

	public Drawable loadDrawable(final String url, final ImageCallback callback) {
		if (TextUtils.isEmpty(url) || cache.containsKey(url)) {
			return cache.get(url);
		}
		final File file;
		try {
			file = File.createTempFile("azuc_icon", null);
		} catch (IOException e) {
			return null;
		}
		MEHttpClient.download(file.getParent(), file.getName(), url, new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult result, Bundle info) {
				Drawable drawable = Drawable.createFromPath(file.getPath());
				file.delete();
				if (drawable != null) {
					cache.put(url, drawable);
					callback.imageLoaded(drawable, url);
				}
			}
		});
		return null;
	}

	public void clearCache() {
		cache.clear();
	}
}

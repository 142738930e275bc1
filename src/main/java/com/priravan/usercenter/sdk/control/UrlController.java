/*
 * The channel server's address (one place) and its paths, and the report of downloads that web pages start.
 */
package com.priravan.usercenter.sdk.control;

import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.net.MEHttpClient;

public class UrlController {

	private static final String HOST = "http://azuc.priravan.com";
	public static final String LOGIN = HOST + "/azuc/login";
	public static final String BIND_EMAIL = HOST + "/azuc/bindEmail";
	public static final String GIFT_LIST = HOST + "/azuc/gift/list";
	public static final String FETCH_GIFT = HOST + "/azuc/gift/fetch";
	static final String APP_DOWNLOAD = HOST + "/azuc/app/download?appid=";
	static final String DOWNLOAD_REPORT = HOST + "/azuc/download/report";

	private final Context context;

	private UrlController(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Keeps no state of its own, so each caller gets one on its own context. */
	public static UrlController getInstance(Context context) {
		return new UrlController(context);
	}

	public void onDownloadUrl(String url) {
		Bundle params = new Bundle();
		params.putString("url", url);
		params.putString("pkg", context.getPackageName());
		new MEHttpClient().postAsync(DOWNLOAD_REPORT, params, null);
	}
}

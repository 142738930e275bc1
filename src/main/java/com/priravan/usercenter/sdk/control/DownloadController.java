/*
 * Downloads files into the app's download folder, then opens the file (a package goes to the installer).
 */
package com.priravan.usercenter.sdk.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEHttpClient;

import com.priravan.usercenter.sdk.BaseWebViewActivity;
import com.priravan.usercenter.sdk.item.GiftbagInfo;

import java.io.File;
import java.net.URLConnection;

public class DownloadController {

	private final Context context;

	private DownloadController(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Keeps no state of its own, so each caller gets one on its own context. */
	public static DownloadController getInstance(Context context) {
		return new DownloadController(context);
	}

	/** A download that a web page offers. */
	public void startDownload(String url, BaseWebViewActivity activity) {
		String name = Uri.parse(url).getLastPathSegment();
		activity.showToast(activity.getString("azuc_download_start") + name, Toast.LENGTH_SHORT);
		download(url, name == null ? "download" : name);
	}

	/** The game that holds a gift. */
	public void download(GiftbagInfo app) {
		download(UrlController.APP_DOWNLOAD + app.getAppId(), app.getPackagename() + ".apk");
	}

	private void download(String url, String fileName) {
		final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
		MEHttpClient.download(file.getParent(), fileName, url, new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult result, Bundle info) {
				if (!result.isOK()) {
					Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
				String type = file.getName().endsWith(".apk") ? "application/vnd.android.package-archive"
						: URLConnection.guessContentTypeFromName(file.getName());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), type);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}
}

/*
 * When the WebView offers a file download, it starts the download through the shared download
 * controller and then reports the URL to the URL controller. The user agent, MIME type and length
 * are ignored.
 */
package com.priravan.usercenter.sdk;

import android.webkit.DownloadListener;

import com.priravan.usercenter.sdk.control.DownloadController;
import com.priravan.usercenter.sdk.control.UrlController;

class DownloadStartListener implements DownloadListener {

	final BaseWebViewActivity webActivity;

	DownloadStartListener(BaseWebViewActivity instance) {
		this.webActivity = instance;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Both controllers are obtained through getInstance with the activity, and only the URL is
		// passed on.
		DownloadController.getInstance(webActivity).startDownload(url, webActivity);
		UrlController.getInstance(webActivity).onDownloadUrl(url);

	}
}

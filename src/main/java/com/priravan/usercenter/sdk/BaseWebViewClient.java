/*
 * Controls navigation in the web activity's WebView. On page start it shows the page and progress
 * bar and records the URL. On finish it updates the title. On load errors it redirects to a
 * not-found page. URLs are either reloaded in place with extra headers or handed to other apps as
 * intents.
 */
package com.priravan.usercenter.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priravan.usercenter.sdk.util.Logger;

class  BaseWebViewClient extends WebViewClient {

	final BaseWebViewActivity webActivity;

	BaseWebViewClient(BaseWebViewActivity instance) {
		super();
		this.webActivity = instance;
	}

	@Override
	public void onPageStarted(WebView view, final String url, Bitmap favicon) {
		webActivity.mProgress.setVisibility(View.VISIBLE);
		webActivity.mWebView.setVisibility(View.VISIBLE);
		webActivity.mErrorLay.setVisibility(View.GONE);
		// allUrl may be null, in which case visited URLs are simply not recorded.
		if (webActivity.allUrl != null) {
			webActivity.allUrl.add(url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		webActivity.changeTitle(webActivity.mWebView.getTitle());
		super.onPageFinished(view, url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.e("BaseWebViewActivity", "onReceivedError:" + errorCode + "," + description + "," + failingUrl);
		webActivity.redirectNotFoundPage(failingUrl);
	}
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// 证书无效时不继续加载
		handler.cancel();
		
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		Logger.info("", "shouldOverrideUrlLoading " + url);
		// http and https links are reloaded in the same WebView so that extraHeaders go with every
		// request. The true returned at the end stops WebView from also loading the URL itself.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			if (webActivity.mWebView != null)
				webActivity.mWebView.loadUrl(url, webActivity.extraHeaders);
		} else if (url.startsWith("intent://")) {
			try {
				String[] argsString = url.split("#");
				String[] args = argsString[1].split(";");
				String scheme = args[1].substring(7);
				String pkg = args[2].substring(8);
				Intent intent = new Intent();
				String uriStr = argsString[0].replace("intent://", scheme + "://");
				Logger.e("", "pkg= " + pkg + ", uriStr= " + uriStr);
				intent.setData(Uri.parse(uriStr));
				intent.setPackage(pkg);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				webActivity.startActivity(intent);
			} catch (Exception e) {
				Logger.logThrowable("", e);
			}
		} else {
			// For any other scheme, a view intent is tried first. If starting it throws, it is
			// retried once with FLAG_ACTIVITY_NEW_TASK, and a second failure is logged.
			Uri uri = Uri.parse(url);
			Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			myIntent.setComponent(null);
			try {
				webActivity.startActivity(myIntent);
			} catch (Throwable t) {
				Logger.logThrowable("", t);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					webActivity.startActivity(myIntent);
				} catch (Throwable ignore) {
					Logger.logThrowable("", t);
				}
			}
		}
		return true;
	}
}

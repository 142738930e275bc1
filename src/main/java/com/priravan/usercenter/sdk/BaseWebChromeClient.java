/*
 * Routes WebView browser events to the owning web activity. It drives and then hides the progress
 * bar, passes page titles on, and lets the activity claim JavaScript alert, confirm and prompt
 * dialogs before WebView's default dialogs are used.
 */
package com.priravan.usercenter.sdk;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BaseWebChromeClient extends WebChromeClient {

	final BaseWebViewActivity webActivity;

	BaseWebChromeClient(BaseWebViewActivity instance) {
		this.webActivity = instance;
	}

	@Override
	public void onProgressChanged(WebView view, final int newProgress) {
		// Below 100 the bar just advances. At 100 it is hidden 500 ms later rather than at once,
		// so a full bar stays briefly visible.
		if (newProgress < 100) {
			webActivity.mProgress.setProgress(newProgress);
		} else {
			webActivity.postDelayed(new HideProgressRunnable(this), 500);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		webActivity.changeTitle(title);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// If the activity's handler returns false, default WebView behaviour takes over. Returning
		// true tells WebView the dialog is handled, so the activity must then confirm or cancel
		// result itself, the same for alert and prompt below.
		if (!webActivity.onJsCallConfirm(view, url, message, result)) {
			return super.onJsConfirm(view, url, message, result);
		}
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		boolean handle = webActivity.onJsCallAlert(view, url, message, result);
		if (!handle) {
			return super.onJsAlert(view, url, message, result);
		}
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		if (!webActivity.onJsCallPrompt(view, url, message, defaultValue, result)) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		return true;
	}
}

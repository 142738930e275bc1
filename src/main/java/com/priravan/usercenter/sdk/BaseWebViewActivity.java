/*
 * The channel SDK's web page screen: loads the intent's "url" with extraHeaders, shows the loading
 * progress and the page title, a not-found panel (tap to retry) when a page fails, and answers the page's
 * JavaScript alert, confirm and prompt with dialogs. Links and downloads go through BaseWebViewClient,
 * BaseWebChromeClient and DownloadStartListener.
 */
package com.priravan.usercenter.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseWebViewActivity extends BaseActivity {

	ProgressBar mProgress;
	WebView mWebView;
	View mErrorLay;
	/** Every page started, in order. */
	List<String> allUrl = new ArrayList<String>();
	/** Headers sent with every page request. */
	Map<String, String> extraHeaders = new HashMap<String, String>();

	private TextView mTitle;
	/**
	 * Set by redirectNotFoundPage. The panel's tap reloads this URL.
	 */
	private String failingUrl;
	/**
	 * Bound to the looper of the thread that creates the activity, the UI thread, and used by
	 * postDelayed.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(this, getLayoutId("azuc_web"), null);
		setContentView(root);
		mTitle = (TextView) findViewByName(root, "web_title");
		mProgress = (ProgressBar) findViewByName(root, "web_progress");
		mWebView = (WebView) findViewByName(root, "web_view");
		mErrorLay = findViewByName(root, "web_error");
		// Tapping reloads the failed URL with the same headers.
		mErrorLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWebView.loadUrl(failingUrl, extraHeaders);
			}
		});
		// JavaScript is enabled so pages can run scripts, including the alert, confirm and prompt
		// calls answered below.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new BaseWebViewClient(this));
		mWebView.setWebChromeClient(new BaseWebChromeClient(this));
		mWebView.setDownloadListener(new DownloadStartListener(this));
		// In onCreate, extraHeaders is still the empty map from its field initializer, so this
		// first load carries no extra headers.
		mWebView.loadUrl(getIntent().getStringExtra("url"), extraHeaders);
	}

	void changeTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * Runs r on this activity's handler thread after delayMillis milliseconds.
	 */
	void postDelayed(Runnable r, long delayMillis) {
		handler.postDelayed(r, delayMillis);
	}

	/**
	 * Returning true tells the WebView the dialog is handled here. The page's script waits until
	 * result.confirm() is called, and the dialog can't be cancelled, so it can only end through
	 * OK.
	 */
	boolean onJsCallAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).show();
		return true;
	}

	/**
	 * OK maps to result.confirm(), so the script's confirm() returns true. Cancel maps to
	 * result.cancel(), which returns false.
	 */
	boolean onJsCallConfirm(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).show();
		return true;
	}

	/**
	 * The input starts with defaultValue, and OK returns its current text. For example, default
	 * "5" edited to "7" returns "7". Cancel makes the script's prompt() return null.
	 */
	boolean onJsCallPrompt(WebView view, String url, String message, String defaultValue,
			final JsPromptResult result) {
		final EditText input = new EditText(this);
		input.setText(defaultValue);
		new AlertDialog.Builder(this).setMessage(message).setView(input).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm(input.getText().toString());
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).show();
		return true;
	}

	/** Shows the not-found panel in place of the page; tapping it loads failingUrl again. */
	void redirectNotFoundPage(String failingUrl) {
		// Stored for the retry tap. The progress bar is hidden too, since no page is loading.
		this.failingUrl = failingUrl;
		mProgress.setVisibility(View.GONE);
		mWebView.setVisibility(View.GONE);
		mErrorLay.setVisibility(View.VISIBLE);
	}
}

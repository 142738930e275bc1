/*
 * Hides the web activity's progress bar, reaching it through the chrome client. It is posted with
 * a delay once loading reaches 100.
 */
package com.priravan.usercenter.sdk;

import android.view.View;

class HideProgressRunnable implements Runnable {
	final BaseWebChromeClient chromeClient;

	HideProgressRunnable(BaseWebChromeClient baseWebChromeClient) {
		super();
		this.chromeClient = baseWebChromeClient;
	}

	public void run() {
		chromeClient.webActivity.mProgress.setVisibility(View.GONE);
	}
}

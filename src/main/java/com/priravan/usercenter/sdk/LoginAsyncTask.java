/*
 * Runs one login round trip: shows a progress dialog, sends the request off the UI thread, then
 * hides the dialog and hands the handler's code, message and data to the activity.
 */
package com.priravan.usercenter.sdk;

import android.os.AsyncTask;

import com.priravan.usercenter.sdk.util.Logger;

/**
 * 登陆
 * 
 */
class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
	final BaseActivity hostActivity;
	/**
	 * The request and its result live in hostActivity's loginHandler, while the dialog and result
	 * handling go to this activity. The two may be different instances.
	 */
	private final BaseActivity activity;

	LoginAsyncTask(BaseActivity instance,BaseActivity base) {
		this.hostActivity = instance;
		this.activity = base;
	}

	protected void onPreExecute() {
		activity.showProgressDialogNoFullScreen();
	}

	protected Void doInBackground(Void... arg0) {
		// 发起登陆请求
		try {
			// Exceptions are only logged, so onPostExecute still runs and reads whatever code,
			// message and data the handler holds at that point.
			hostActivity.loginHandler.request();
		} catch (Exception e) {
			Logger.logThrowable("BaseActivity",e);
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		activity.dismissProgress();
		// 处理登陆结果
		activity.onPostExecute(hostActivity.loginHandler.getCode(),
				hostActivity.loginHandler.getMessage(),
				hostActivity.loginHandler.getData());
	}
}

/*
 * Submits an email binding request in the background and acts on the status code on the UI thread.
 * On success it stores the email and closes the screen; for codes that need a new login it
 * restarts login; otherwise it shows the server's message.
 */
package com.priravan.usercenter.sdk;

import android.os.AsyncTask;
import android.widget.Toast;

import com.priravan.usercenter.sdk.request.BindEmailRequest;

/**
 * 绑定邮箱
 *
 */
class BindEmailTask extends AsyncTask<Void, Void, Object[]> {

	final BindEmailActivity activity;
	private final String email;
	private final String password;

	BindEmailTask(BindEmailActivity instance, String email, String password) {
		this.activity = instance;
		this.email = email;
		this.password = password;
	}

	protected Object[] doInBackground(Void... params) {
		// The validation code is read from the input field on the background thread, at execution
		// time rather than when the task was created.
		BindEmailRequest request = new BindEmailRequest(activity,activity.account, email, password, activity.validCodeInput.getValidCode(), "0");
		return new Object[] { request.request(), request.getMessage()};
	}

	protected void onPostExecute(Object[] result) {
		// 200 is treated as success. Any other code is checked by needsRelogin to decide between
		// re-login and a plain error toast, and both receive the server message.
		if ((Integer) result[0] == 200) {
			activity.showToast((String)result[1],Toast.LENGTH_SHORT);
			activity.userInfo.setEmail(email);
			activity.finish();
		} else if (activity.needsRelogin((Integer) (result[0]))) {
			activity.login((String)result[1]);
		} else {
			activity.showToast((String)result[1],Toast.LENGTH_SHORT);
		}
	}
}

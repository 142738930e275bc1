/*
 * Base of the channel SDK's screens: resources looked up by name (no R class), toasts from any thread, a
 * progress dialog, and the login round trip run by LoginAsyncTask through loginHandler, whose result comes
 * back to onPostExecute. Screens with input fields hand a ButtonStatusWatcher to them and update their
 * buttons in changeButtonStatusByInput.
 */
package com.priravan.usercenter.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.priravan.usercenter.sdk.request.BaseRequest;
import com.priravan.usercenter.sdk.util.ResourceUtils;

import org.json.JSONObject;

public class BaseActivity extends Activity {

	/** The login request that LoginAsyncTask sends. */
	BaseRequest loginHandler;

	private ProgressDialog progressDialog;

	void showProgressDialogNoFullScreen() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString("azuc_loading"));
		}
		progressDialog.show();
	}

	void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** The login result: code 200 = signed in. */
	protected void onPostExecute(int code, String message, JSONObject data) {
	}

	/** Called as the user types into a field that has focus; id is that field's id. */
	protected void changeButtonStatusByInput(int id, CharSequence s) {
	}

	public void showToast(String message, int duration) {
		runOnUiThread(new ToastTextRunnable(this, message, duration));
	}

	public void showToast(int messageId, int duration) {
		runOnUiThread(new ToastResRunnable(this, messageId, duration));
	}

	public String getString(String name) {
		return getString(getStringId(name));
	}

	int getStringId(String name) {
		return ResourceUtils.getId(name, "string", this);
	}

	public int getStyle(String name) {
		return ResourceUtils.getId(name, "style", this);
	}

	public int getDrawableId(String name) {
		return ResourceUtils.getId(name, "drawable", this);
	}

	public int getLayoutId(String name) {
		return ResourceUtils.getLayoutId(name, this);
	}

	public View findViewByName(View parent, String name) {
		return ResourceUtils.findViewByName(parent, name, this);
	}
}

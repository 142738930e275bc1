/*
 * Binds an e-mail to the signed-in account (intent extras "account" and "userInfo"): e-mail, account
 * password and the code mailed to that e-mail; the buttons follow the input. A refusal that needs a new
 * sign-in (needsRelogin) signs in again with the typed password and, once signed in, binds again. The
 * avatar is loaded off the UI thread and arrives as message 0.
 */
package com.priravan.usercenter.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priravan.usercenter.sdk.control.UrlController;
import com.priravan.usercenter.sdk.item.UserInfo;
import com.priravan.usercenter.sdk.request.BaseRequest;

import org.json.JSONObject;

public class BindEmailActivity extends BaseActivity {

	String account;
	UserInfo userInfo;
	ValidCodeInput validCodeInput;

	private EditText emailInput;
	private EditText passwordInput;
	private View confirmButton;
	private ImageView avatar;

	private final Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				avatar.setImageBitmap((Bitmap) msg.obj);
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(this, getLayoutId("azuc_bind_email"), null);
		setContentView(root);
		account = getIntent().getStringExtra("account");
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		((TextView) findViewByName(root, "bind_account")).setText(account);
		avatar = (ImageView) findViewByName(root, "bind_avatar");
		emailInput = (EditText) findViewByName(root, "bind_email");
		passwordInput = (EditText) findViewByName(root, "bind_password");
		validCodeInput = new ValidCodeInput(this, root, emailInput);
		emailInput.addTextChangedListener(new ButtonStatusWatcher(this));
		passwordInput.addTextChangedListener(new ButtonStatusWatcher(this));
		confirmButton = findViewByName(root, "btn_bind");
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bind();
			}
		});
		new Thread(new LoadImageRunnable(this)).start();
	}

	private void bind() {
		new BindEmailTask(this, emailInput.getText().toString().trim(), passwordInput.getText().toString()).execute();
	}

	@Override
	protected void changeButtonStatusByInput(int id, CharSequence s) {
		if (id == emailInput.getId()) {
			validCodeInput.sendButton.setEnabled(s.length() > 0);
		}
		confirmButton.setEnabled(emailInput.length() > 0 && passwordInput.length() > 0
				&& validCodeInput.getValidCode().length() > 0);
	}

	/** 401: the server no longer knows the sign-in. */
	boolean needsRelogin(int code) {
		return code == 401;
	}

	void login(String message) {
		showToast(message, Toast.LENGTH_SHORT);
		loginHandler = new BaseRequest(this, UrlController.LOGIN, "account", account, "password",
				passwordInput.getText().toString());
		new LoginAsyncTask(this, this).execute();
	}

	@Override
	protected void onPostExecute(int code, String message, JSONObject data) {
		if (code == 200) {
			bind();
		} else {
			showToast(message, Toast.LENGTH_SHORT);
		}
	}

	void sendMessage(int what, Object obj) {
		handler.obtainMessage(what, obj).sendToTarget();
	}
}

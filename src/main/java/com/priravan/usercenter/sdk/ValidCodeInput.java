/*
 * The verification code field of the bind e-mail screen, with its button that has the server mail a code
 * to the typed e-mail.
 */
package com.priravan.usercenter.sdk;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.priravan.usercenter.sdk.request.BindEmailRequest;

class ValidCodeInput {

	/**
	 * Package-visible so BindEmailActivity can enable it whenever the e-mail field is non-empty.
	 */
	final View sendButton;
	private final EditText codeInput;

	ValidCodeInput(final BindEmailActivity activity, View root, final EditText emailInput) {
		codeInput = (EditText) activity.findViewByName(root, "valid_code");
		// Typing a code goes through the same watcher, so the bind button's state is re-evaluated.
		codeInput.addTextChangedListener(new ButtonStatusWatcher(activity));
		sendButton = activity.findViewByName(root, "btn_send_code");
		// Stays disabled until an e-mail is typed.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The e-mail is read and trimmed on the UI thread before the request thread
				// starts.
				final String email = emailInput.getText().toString().trim();
				// The request blocks, so it runs on its own thread. showToast goes through
				// runOnUiThread, so the toasts still appear on the UI thread.
				new Thread(new Runnable() {
					public void run() {
						BindEmailRequest request = new BindEmailRequest(activity, activity.account, email, "", "", "1");
						if (request.request() == 200) {
							activity.showToast(activity.getStringId("azuc_code_sent"), Toast.LENGTH_SHORT);
						} else {
							activity.showToast(request.getMessage(), Toast.LENGTH_SHORT);
						}
					}
				}).start();
			}
		});
	}

	String getValidCode() {
		// Trimmed, so a code of only spaces counts as empty and keeps the bind button disabled.
		return codeInput.getText().toString().trim();
	}
}

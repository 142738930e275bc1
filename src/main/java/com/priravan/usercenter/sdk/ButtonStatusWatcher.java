/*
 * Forwards each text change to the activity along with the id of the view that currently has
 * focus. One watcher can therefore serve several input fields, and the activity decides from that
 * id which button's state to update.
 */
package com.priravan.usercenter.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ButtonStatusWatcher implements TextWatcher {
	final BaseActivity activity;

	ButtonStatusWatcher(BaseActivity baseActivity) {
		super();
		this.activity = baseActivity;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Focus is read at call time rather than fixed at construction. If no view has focus, the
		// change is dropped and the activity is never told.
		View view = activity.getCurrentFocus();
		if (view != null) {
			int id = view.getId();
			activity.changeButtonStatusByInput(id, s);
		}
	}
}

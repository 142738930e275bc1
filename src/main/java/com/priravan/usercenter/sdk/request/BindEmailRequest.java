/*
 * Binds an e-mail to the account (type "0", with the code mailed to it), or asks the server to mail that
 * code (type "1").
 */
package com.priravan.usercenter.sdk.request;

import android.content.Context;

import com.priravan.usercenter.sdk.control.UrlController;

public class BindEmailRequest extends BaseRequest {

	public BindEmailRequest(Context context, String account, String email, String password, String validCode,
			String type) {
		super(context, UrlController.BIND_EMAIL, "account", account, "email", email, "password", password,
				"validcode", validCode, "type", type);
	}
}

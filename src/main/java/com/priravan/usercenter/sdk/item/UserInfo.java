/*
 * The signed-in user as the bind e-mail screen gets it (intent extra "userInfo"): avatar url and e-mail.
 */
package com.priravan.usercenter.sdk.item;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private final String image;
	private String email;

	public UserInfo(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}

/*
 * Notified on logout, and by enterUserCenter, which takes the same callback.
 */
package com.android.splus.sdk.apiinterface;

public interface LogoutCallBack {
	void logoutCallBack();
}

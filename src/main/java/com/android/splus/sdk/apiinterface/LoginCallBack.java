/*
 * Outcome of a channel login or account switch, handed back to the game.
 */
package com.android.splus.sdk.apiinterface;

/**
 * 登录回调：失败码 8002-8004，8005 为注销
 */
public interface LoginCallBack {
	void loginSuccess(UserAccount user);

	void loginFaile(int code, String msg);
}

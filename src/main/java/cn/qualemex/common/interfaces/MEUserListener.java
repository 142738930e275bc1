/*
 * Receives login and logout outcomes; MEUserManagerImpl wraps one to rewrite successful logins.
 */
package cn.qualemex.common.interfaces;

import cn.qualemex.common.model.MEResult;

/**
 * 登录、登出监听
 */
public interface MEUserListener {
	void onLogin(MEResult result);

	void onLogout(MEResult result);
}

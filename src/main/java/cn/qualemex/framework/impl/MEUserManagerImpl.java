/*
 * The ATME channel's user manager: login, logout, user centre and account change go to the account
 * SDK MESdk. A login that MESdk reports reaches the framework listener as code 1000 with the login
 * string that MEFrameCore builds from the account's uid, token and name; other results and logouts
 * are passed on as they are.
 */
package cn.qualemex.framework.impl;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.interfaces.MEUserManager;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.model.MEUser;

public class MEUserManagerImpl extends MEUserManager {

	@Override
	public void login(Activity paramActivity, Bundle paramBundle) {
		MESdk.getInstance().login(paramActivity, paramBundle);
	}

	@Override
	public void logout(Activity paramActivity, Bundle paramBundle) {
		MESdk.getInstance().logout(paramActivity, paramBundle);
	}

	@Override
	public void changeAccount(Activity paramActivity, Bundle paramBundle) {
		MESdk.getInstance().changeAccount(paramActivity, paramBundle);
	}

	@Override
	public void userCenter(Activity paramActivity, Bundle paramBundle) {
		MESdk.getInstance().userCenter(paramActivity, paramBundle);
	}

	@Override
	public void setUserListener(Activity paramActivity, final MEUserListener listener) {
		MESdk.getInstance().setUserListener(paramActivity, new MEUserListener() {
			@Override
			public void onLogin(MEResult result) {
				if (result.isOK()) {
					MEUser user = MESdk.getInstance().getUser();
					Bundle data = new Bundle();
					data.putString("uid", user.uid);
					data.putString("token", user.token);
					data.putString("name", user.uName);
					MEFrameVar.mUser.uNick = user.uName;
					result = new MEResult(1000, MEFrameCore.instance().getLoginSuccString(data));
				}
				listener.onLogin(result);
			}

			@Override
			public void onLogout(MEResult result) {
				listener.onLogout(result);
			}
		});
	}

	/**
	 * 帐号SDK没有提交角色信息的接口
	 */
	@Override
	public void submitExtendData(Activity paramActivity, Bundle paramBundle) {
	}

	@Override
	public boolean isHasUserCenter() {
		return true;
	}

	@Override
	public boolean isSupportChangeAccount() {
		return true;
	}

	@Override
	public boolean isSupportLogout(Activity context, Bundle paramBundle) {
		return true;
	}
}

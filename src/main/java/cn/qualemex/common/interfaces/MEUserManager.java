/*
 * Channel account operations called by the framework. Login, logout, account switch and user
 * centre take the activity and a Bundle of options. Results come back through the listener
 * registered with setUserListener. The boolean queries let callers check which features a channel
 * offers before calling them.
 */
package cn.qualemex.common.interfaces;

import android.app.Activity;
import android.os.Bundle;

/**
 * 渠道用户接口
 */
public abstract class MEUserManager {
	public abstract void login(Activity activity, Bundle param);

	public abstract void logout(Activity activity, Bundle param);

	public abstract void changeAccount(Activity activity, Bundle param);

	public abstract void userCenter(Activity activity, Bundle param);

	public abstract void setUserListener(Activity activity, MEUserListener listener);

	public abstract void submitExtendData(Activity activity, Bundle bundle);

	public abstract boolean isHasUserCenter();

	public abstract boolean isSupportChangeAccount();

	public abstract boolean isSupportLogout(Activity activity, Bundle param);
}

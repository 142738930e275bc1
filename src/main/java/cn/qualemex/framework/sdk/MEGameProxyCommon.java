/*
 * Base of MEGameProxy: holds the six objects that init loads for the channel (activity stub, user
 * manager, charger, exiter, analytics, extra class), forwards the game activity's lifecycle to the
 * activity stub, and declares the calls a game makes.
 */
package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.qualemex.common.interfaces.MEActivityStub;
import cn.qualemex.common.interfaces.MEAnalytics;
import cn.qualemex.common.interfaces.MECharger;
import cn.qualemex.common.interfaces.MECommonCallback;
import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEExiter;
import cn.qualemex.common.interfaces.MEExtraClass;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.interfaces.MEUserManager;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.framework.model.MEFrameUser;

/**
 * Subclasses fill the plug-in fields through the protected setters, and nothing in this class
 * checks those fields for null.
 */
public abstract class MEGameProxyCommon {
	/**
	 * Only the forwarding methods below read this field, so it must be set before the game
	 * activity's first lifecycle call reaches this proxy.
	 */
	private MEActivityStub mActivityStub;
	private MEUserManager mUserManager;
	private MECharger mCharger;
	private MEExiter mExiter;
	private MEAnalytics mAnalytics;
	private MEExtraClass mExtraClass;

	/**
	 * A new stub takes effect from the next forwarded event. A null stub makes every forwarding
	 * method throw NullPointerException.
	 */
	protected void setActivityStub(MEActivityStub activityStub) {
		mActivityStub = activityStub;
	}

	protected MEUserManager getUserManager() {
		return mUserManager;
	}

	protected void setUserManager(MEUserManager userManager) {
		mUserManager = userManager;
	}

	protected MECharger getCharger() {
		return mCharger;
	}

	protected void setCharger(MECharger charger) {
		mCharger = charger;
	}

	protected MEExiter getExiter() {
		return mExiter;
	}

	protected void setExiter(MEExiter exiter) {
		mExiter = exiter;
	}

	protected void setAnalyticsStub(MEAnalytics analytics) {
		mAnalytics = analytics;
	}

	protected MEExtraClass getExtraClass() {
		return mExtraClass;
	}

	protected void setExtraClass(MEExtraClass extraClass) {
		mExtraClass = extraClass;
	}

	/* 游戏主 activity 的生命周期，转给渠道 */

	public void onCreate(Activity activity) {
		// Each forwarding method passes its arguments on unchanged and does no work of its own, so
		// the channel stub alone decides what the event does. With MEActivityStubBase as the stub,
		// every event is a no-op.
		mActivityStub.onCreate(activity);
	}

	public void onStart(Activity activity) {
		mActivityStub.onStart(activity);
	}

	public void onRestart(Activity activity) {
		mActivityStub.onRestart(activity);
	}

	public void onResume(Activity activity) {
		mActivityStub.onResume(activity);
	}

	public void onPause(Activity activity) {
		mActivityStub.onPause(activity);
	}

	public void onStop(Activity activity) {
		mActivityStub.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		mActivityStub.onDestroy(activity);
	}

	/**
	 * This is the only forwarded event that carries no Activity, so a stub that needs one while
	 * handling it must already hold it.
	 */
	public void onNewIntent(Intent intent) {
		mActivityStub.onNewIntent(intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		mActivityStub.onActivityResult(activity, requestCode, resultCode, data);
	}

	public abstract void login(Activity activity, Bundle param);

	public abstract void logout(Activity activity, Bundle param);

	public abstract void changeAccount(Activity activity, Bundle param);

	public abstract void userCenter(Activity activity, Bundle param);

	public abstract void setUserListener(Activity activity, MEUserListener listener);

	/**
	 * Takes no arguments, unlike the two isSupport checks below, which get the activity and a
	 * bundle.
	 */
	public abstract boolean isHasUserCenter();

	public abstract boolean isSupportChangeAccount(Activity activity, Bundle param);

	public abstract boolean isSupportLogout(Activity activity, Bundle param);

	public abstract void submitExtendData(Activity activity, Bundle bundle);

	/**
	 * The outcome arrives through delegate, not as a return value.
	 */
	public abstract void initServer(Activity activity, String serverId, String serverName,
			MEDelegate.CommonResult delegate);

	public abstract void use(Activity activity, String goodsId, String goodsName, int goldAmount);

	public abstract MEFrameUser getUser();

	/**
	 * Takes a price and a default count, where payFixed takes an amount and a count; both report
	 * their result through payCallback.
	 */
	public abstract void payUnFixed(Context context, String orderId, String itemName, String itemId, int price,
			int defaultCount, String callbackInfo, MEPayCallBack payCallback);

	public abstract void payFixed(Context context, String orderId, String itemName, String itemId, int amount,
			int count, String callbackInfo, MEPayCallBack payCallback);

	/**
	 * MEExiter.exit takes only a context and a callback, so the subclass that implements this
	 * decides what happens to the bundle.
	 */
	public abstract void exit(Context context, Bundle bundle, MEExitCallback callback);

	/**
	 * The outcome reaches the caller only through callback, since there is no return value.
	 */
	public abstract void checkInvitation(Activity activity, Bundle bundle, MECommonCallback callback);
}

/*
 * This base class for channel adapters implementing IPayManager provides two aggregation-server
 * calls and leaves the lifecycle and feature methods below empty for channels to override.
 * loginSuccessSplus posts the channel's login result and, on success, stores a UserAccount in
 * mUserModel; getSplusRecharge later sends that account's uid with each order. setLoginCallBack
 * must be called before a login reply arrives, and a login should succeed before any order is
 * placed, or the order carries an empty uid.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.net.MEResponseJson;

import java.util.Map;

/**
 * 渠道实现类的基类：聚合层登录（渠道 token 换聚合层帐号）和聚合层下单；其余为渠道可覆盖的空操作
 */
public abstract class AbstractIPayManager implements IPayManager {
	/**
	 * Used only as the tag for the login log line.
	 */
	private static final String TAG = "AbstractIPayManager";
	/** 聚合层服务器 */
	private static final String SPLUS_HOST = "https://api.splus.gamesdk.example";
	/**
	 * Both endpoints take form parameters posted from a Bundle and return JSON read by MEDataJson.
	 */
	private static final String LOGIN_URL = SPLUS_HOST + "/splus/user/login/";
	private static final String ORDER_URL = SPLUS_HOST + "/splus/pay/order/";

	/** 聚合层登录成功后的帐号 */
	protected UserAccount mUserModel;
	/**
	 * Called with the login outcome in the HTTP reply, so it must be set beforehand.
	 */
	private LoginCallBack mLoginCallBack;
	/**
	 * Kept until replaced, so the same extra parameters go out on every later login, not only the
	 * next one.
	 */
	private Map<String, String> mLoginParams;

	public void setLoginCallBack(LoginCallBack loginCallBack) {
		mLoginCallBack = loginCallBack;
	}

	/** 下次聚合层登录附带的参数 */
	public void loginSetParams(Map<String, String> params) {
		// A null value turns the extras off, because the login skips the copy when the map is
		// null.
		mLoginParams = params;
	}

	/**
	 * 渠道登录成功后，用渠道 token 登录聚合层；结果交给 setLoginCallBack 设置的回调
	 */
	public void loginSuccessSplus(Activity activity, InitBean initBean, String gameid, String partnerSessionid, String partnerUid,
			final String partnerToken, String partnerNickname, String partnerUsername) {
		Bundle params = new Bundle();
		if (mLoginParams != null) {
			for (Map.Entry<String, String> e : mLoginParams.entrySet()) {
				// The extras are copied first, so any fixed key written below overwrites an extra
				// entry that has the same name.
				params.putString(e.getKey(), e.getValue());
			}
		}
		params.putString("gameid", gameid);
		// The partner value is the channelId property of the init bean's properties.
		params.putString("partner", initBean.getProperties().getProperty("channelId"));
		params.putString("partner_sessionid", partnerSessionid);
		params.putString("partner_uid", partnerUid);
		params.putString("partner_token", partnerToken);
		params.putString("partner_nickname", partnerNickname);
		params.putString("partner_username", partnerUsername);
		new MEHttpClient().postAsync(LOGIN_URL, params, new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson response) {
				MEDataJson dj = new MEDataJson().init(response.bodyString(), true);
				// Logs the server message for every reply, whether it succeeded or failed.
				SDKLog.d(TAG, "loginSuccessSplus: " + dj.getResult().getMsg());
				if (dj.isOK()) {
					// Keeps the channel token with the account, replacing any earlier account.
					mUserModel = new UserAccount(dj, partnerToken);
					mLoginCallBack.loginSuccess(mUserModel);
				} else {
					// Failure is reported with the code 8002 and the server's message, and
					// mUserModel keeps its previous value.
					mLoginCallBack.loginFaile(8002, dj.getResult().getMsg());
				}
			}
		});
	}

	/**
	 * 聚合层下单：游戏先收到订单号，再由 oriderCallBack 交给渠道支付；下单失败为 1002
	 */
	public void getSplusRecharge(Activity activity, RechargeBean rechargeBean, final RechargeCallBack rechargeCallBack,
			final RechargeOriderCallBack oriderCallBack) {
		Bundle params = new Bundle();
		params.putString("gameid", String.valueOf(rechargeBean.initBean.getGameid()));
		params.putString("partner", rechargeBean.initBean.getProperties().getProperty("channelId"));
		// Without a prior successful login, the uid is sent as an empty string rather than
		// omitted.
		params.putString("uid", mUserModel == null ? "" : mUserModel.getUserUid());
		// money and productId are sent as their string forms, exactly as held in the bean.
		params.putString("money", String.valueOf(rechargeBean.money));
		params.putString("productId", String.valueOf(rechargeBean.productId));
		params.putString("productName", rechargeBean.productName);
		new MEHttpClient().postAsync(ORDER_URL, params, new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson response) {
				MEDataJson dj = new MEDataJson().init(response.bodyString(), true);
				if (dj.isOK()) {
					String orderId = dj.getString("orderid");
					// The game receives the order id first, and only then does oriderCallBack
					// start the channel's own payment with it.
					rechargeCallBack.rechargeOrderId(orderId);
					oriderCallBack.callBack(orderId);
				} else {
					// Failure is reported with the code 1002, and oriderCallBack is not called, so
					// no channel payment starts.
					rechargeCallBack.rechargeFaile(1002, dj.getResult().getMsg());
				}
			}
		});
	}

	// 以下为渠道可覆盖的钩子
	@Override
	public void switchAccount(Activity activity, LoginCallBack loginCallBack) {
	}

	@Override
	public void logout(Activity activity, LogoutCallBack logoutCallBack) {
	}

	@Override
	public void enterUserCenter(Activity activity, LogoutCallBack logoutCallBack) {
	}

	@Override
	public void enterBBS(Activity activity) {
	}

	@Override
	public void creatFloatButton(Activity activity, boolean showFlag, int x, int y) {
	}

	@Override
	public void gameGoodsUse(Activity activity, String goodsId, String goodsName, String goodsPrice) {
	}

	@Override
	public void sendGameStatics(Activity activity, String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String roleStatus, String extra1, String extra2) {
	}

	@Override
	public void showMoreGame(Activity activity) {
	}

	/**
	 * This lifecycle hook and those after it do nothing here, so an overriding channel has no base
	 * behaviour to keep.
	 */
	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

/*
 * Stand-in for the channel's sign-in and billing SDK, which is not rebuilt. It keeps its state in memory and
 * answers through the registered callbacks in the JSON that com.qualemex.game.AnzhiWrapper reads:
 * {"callback_key":"key_login"|"key_logout"|"key_pay", "code":200 = done, other = not, "sid", "uid",
 * "login_name", "nick_name"}. Sign-in always admits one local player; as a billing stand-in pay answers
 * unpaid; azoutGame asks the player and answers through AzOutGameInter (0 = exit).
 */
package com.priravan.usercenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.priravan.usercenter.sdk.inter.AnzhiCallback;
import com.priravan.usercenter.sdk.inter.AzOutGameInter;
import com.priravan.usercenter.sdk.inter.InitSDKCallback;
import com.priravan.usercenter.sdk.inter.KeybackCall;
import com.priravan.usercenter.sdk.item.CPInfo;
import com.priravan.usercenter.sdk.item.UserGameInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AnzhiUserCenter {

	private static AnzhiUserCenter instance;

	private boolean testLog;
	private Activity activity;
	private CPInfo cpInfo;
	private AzOutGameInter outGameInter;
	private AnzhiCallback callback;
	/** The local player admitted by login; null while signed out. */
	private String uid;
	public boolean floatIconShown;
	public UserGameInfo gameInfo;

	public static synchronized AnzhiUserCenter getInstance() {
		if (instance == null) {
			instance = new AnzhiUserCenter();
		}
		return instance;
	}

	public void setOpendTestLog(boolean open) {
		testLog = open;
	}

	public void azinitSDK(Activity act, CPInfo info, final InitSDKCallback initCallback, AzOutGameInter outGame) {
		activity = act;
		cpInfo = info;
		outGameInter = outGame;
		act.runOnUiThread(new Runnable() {
			public void run() {
				initCallback.initSdkCallcack();
			}
		});
	}

	/** The stand-in has no screen to turn. */
	public void setActivityOrientation(int orientation) {
	}

	public void setCallback(AnzhiCallback callback) {
		this.callback = callback;
	}

	/** The stand-in has no screen that takes the back key. */
	public void setKeybackCall(KeybackCall keybackCall) {
	}

	public void showFloaticon() {
		floatIconShown = true;
	}

	public void dismissFloaticon() {
		floatIconShown = false;
	}

	public void removeFloaticon(Context context) {
		floatIconShown = false;
	}

	public void login(Context context, boolean showLogin) {
		if (uid == null) {
			uid = String.valueOf(10000 + (System.nanoTime() & 0xffff));
		}
		send("key_login", 200, "sid", UUID.randomUUID().toString(), "uid", uid, "login_name", "anzhi" + uid,
				"nick_name", "玩家" + uid);
	}

	public void logout(Context context) {
		uid = null;
		send("key_logout", 200);
	}

	public void viewUserInfo(Context context) {
		Toast.makeText(context, uid == null ? "未登录" : "用户中心：anzhi" + uid, Toast.LENGTH_SHORT).show();
	}

	public void submitGameInfo(Context context, UserGameInfo info) {
		gameInfo = info;
	}

	/** Billing is not rebuilt: every payment answers unpaid. */
	public void pay(Context context, int type, float money, String itemName, String orderId) {
		send("key_pay", 0);
	}

	public void azoutGame(boolean ask) {
		new AlertDialog.Builder(activity).setTitle(cpInfo.getGameName()).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						outGameInter.azOutGameInter(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						outGameInter.azOutGameInter(1);
					}
				}).show();
	}

	private void send(String key, int code, String... fields) {
		try {
			JSONObject js = new JSONObject().put("callback_key", key).put("code", code);
			for (int i = 0; i < fields.length; i += 2) {
				js.put(fields[i], fields[i + 1]);
			}
			if (testLog) {
				Log.d("AnzhiUserCenter", js.toString());
			}
			callback.onCallback(cpInfo, js.toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Base Unity activity for the SDK. It forwards start, restart, resume, pause, stop, new-intent and
 * activity-result events to PayManager after calling super. It also exposes the Unity receiver
 * name and one shared main-thread handler.
 */
package com.peltarex.unity3d.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.splus.sdk.apiinterface.PayManager;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity 游戏的 Activity：指定接收 SDK 消息的 Unity 对象，并把生命周期转给聚合层
 */
public class SplusUnityPlayerActivity extends UnityPlayerActivity {
	/** 接收 UnitySendMessage 的 Unity 对象 */
	private static final String GAME_NAME = "SplusSDK";

	/** 消息 1：SDK 未初始化完成，为最近一次登录的 activity 重试登录 */
	private static final Handler handler = new Handler(Looper.getMainLooper()) {
		// Bound to the main looper, so the login retry runs on the UI thread whichever thread
		// sends the message. Any other what value is ignored.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				SplusUnitySDKMethod._splusLogin(SplusUnitySDKMethod.mActivity);
			}
		}
	};

	public static String getGameName() {
		return GAME_NAME;
	}

	/**
	 * Every caller gets the same static handler.
	 */
	public static Handler getHander() {
		return handler;
	}

	@Override
	protected void onStart() {
		// super runs first, so the Unity player handles each event before the channel does.
		super.onStart();
		PayManager.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PayManager.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayManager.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PayManager.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PayManager.getInstance().onStop(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PayManager.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}

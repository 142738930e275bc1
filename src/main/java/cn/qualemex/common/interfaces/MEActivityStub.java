/*
 * Hooks for each lifecycle callback of the game's main activity, so a channel can run its own work
 * at each stage; onNewIntent receives no activity.
 */
package cn.qualemex.common.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏主Activity的生命周期，转给渠道
 */
public interface MEActivityStub {
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

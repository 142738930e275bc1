/*
 * Implements every MEActivityStub callback with an empty body, so a channel stub subclass
 * overrides only the lifecycle events it uses. Any forwarded event it does not override does
 * nothing.
 */
package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.content.Intent;

import cn.qualemex.common.interfaces.MEActivityStub;

/**
 * 渠道没有要处理的生命周期时使用；渠道的 activity stub 继承它，只重写需要的方法
 */
public class MEActivityStubBase implements MEActivityStub {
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
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	/**
	 * This is the only callback that gets just the intent, without the activity.
	 */
	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}

package com.peltarex.unity3d.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixmeno.splus.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import testutil.TestEnv;

/** What a Unity game does with the SDK, for the tests: start, init, log in; and what Unity received. */
public class UnityGame {
	/** Starts the game's activity and runs _splusInit until Unity hears on_init_success; forgets started screens. */
	public static MainActivity init() {
		TestEnv.server();
		UnityPlayer.messages.clear();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		SplusUnitySDKMethod._splusInit(a, 1001, "appkey", 1);
		waitFor(() -> last("on_init_success") != null);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens opened by init (the game-config page) are not the tests' concern
		}
		return a;
	}

	/** _splusLogin, then a fast join on the login screen it opens; returns on_login_success's JSON. */
	public static JSONObject login(Activity a) throws Exception {
		UnityPlayer.messages.clear();
		SplusUnitySDKMethod._splusLogin(a);
		click(screen(MEMainActivity.class), "me_fast_join_btn");
		waitFor(() -> last("on_login_success") != null);
		return new JSONObject(last("on_login_success"));
	}

	/** The screen of the next started activity of this class (earlier ones are skipped). */
	public static <T extends Activity> T screen(Class<T> cls) {
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			if (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			return i != null && cls.getName().equals(i.getComponent().getClassName());
		});
		return Robolectric.buildActivity(cls, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	public static void click(Activity a, String id) {
		a.findViewById(MEResourceUtil.getId(a, id)).performClick();
	}

	/** The last message of this method Unity received, or null. */
	public static String last(String method) {
		synchronized (UnityPlayer.messages) {
			for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
				if (UnityPlayer.messages.get(i)[1].equals(method)) {
					return UnityPlayer.messages.get(i)[2];
				}
			}
		}
		return null;
	}

	/** Runs the main looper, its clock included, until cond holds (fails after 10 s). */
	public static void waitFor(BooleanSupplier cond) {
		assertTrue(TestEnv.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return cond.getAsBoolean();
		}, 10000));
	}
}

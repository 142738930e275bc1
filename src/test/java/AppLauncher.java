/*
 * Drives the app end to end under Robolectric: builds the splash activity, idles the main looper
 * until it starts the next activity, then starts that activity as the game. The test then calls
 * the Unity bridge's init and login and builds each screen the SDK opens. Progress goes to
 * standard output with one bracketed tag per step. Waiting relies on TestEnv.idleUntil and on the
 * message list the Unity player collects.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltarex.unity3d.game.SplusUnitySDKMethod;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.qualemex.framework.view.MEFrameWelcomeActivity;
import testutil.TestEnv;

/**
 * The start: runs the app as Android and a Unity game would, against the stand-in server, and prints
 * what the player is shown. UnitySendMessage lines are printed by the Unity stand-in.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server at " + TestEnv.server().baseUrl());

		Activity splash = Robolectric.buildActivity(MEFrameWelcomeActivity.class).setup().get();
		ImageView image = splash.findViewById(splash.getResources().getIdentifier("me_welcome_image", "id", splash.getPackageName()));
		System.out.println("[splash] " + splash.getClass().getSimpleName() + " shows image "
				+ app.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));

		Intent next = null;
		// Idles 100 ms at a time for up to 10 seconds until the splash starts an activity; if none
		// starts, the loop ends with next still null.
		for (int ms = 0; next == null && ms < 10000; ms += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(app).getNextStartedActivity();
		}
		// Resolving the intent gives the target activity's class name, which the next step loads
		// by reflection.
		String main = app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
		System.out.println("[splash] after its delay opens " + next.getAction() + " -> " + main
				+ ", splash finished: " + splash.isFinishing());

		Activity game = Robolectric.buildActivity(Class.forName(main).asSubclass(Activity.class), next).setup().get();
		System.out.println("[game] " + game.getClass().getName() + " is running");

		System.out.println("[game] _splusInit");
		SplusUnitySDKMethod._splusInit(game, 1001, "appkey", 1);
		waitForMessage("on_init_success");
		showStartedScreens();

		System.out.println("[game] _splusLogin");
		SplusUnitySDKMethod._splusLogin(game);
		// Login answers by opening a screen, so the test idles until a start is queued; peek
		// leaves the intent queued for showStartedScreens to consume.
		TestEnv.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
		showStartedScreens();
	}

	private void waitForMessage(String method) {
		TestEnv.idleUntil(() -> {
			synchronized (UnityPlayer.messages) {
				for (String[] m : UnityPlayer.messages) {
					if (m[1].equals(method)) {
						return true;
					}
				}
			}
			return false;
		}, 10000);
	}

	/** Starts each activity the SDK opened and prints the texts the player sees on it. */
	private void showStartedScreens() throws Exception {
		Intent intent;
		// getNextStartedActivity removes each intent it returns, so the loop drains the queue and
		// also picks up screens started while an earlier one was being built.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// Lets work the new screen posted during setup run before its texts are read.
			TestEnv.idle(300);
			StringBuilder texts = new StringBuilder();
			collectTexts(screen.getWindow().getDecorView(), texts);
			System.out.println("[screen] " + screen.getClass().getSimpleName() + ":" + texts);
		}
	}

	private static void collectTexts(View v, StringBuilder out) {
		// A hidden view and everything under it are skipped, so only text the player can see is
		// printed.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field falls back to its hint; for example, an empty e-mail box with the
			// hint "E-mail" prints [E-mail].
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				out.append(" [").append(s).append(']');
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}

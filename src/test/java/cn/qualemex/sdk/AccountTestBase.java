/*
 * Base for account-SDK tests. Before each test it resets shared static state, builds a plain game
 * activity and initialises MESdk for game "inception", recording every login and logout result
 * into lists. The helpers drive the login activity MEMainActivity. login() and open() build it and
 * run the looper. v, type, text and click find widgets by resource name. screen() reads the
 * fragment in me_main_view. account() leaves a past account in the database, and sendCode waits
 * for the server's SMS record. The float windows are removed after each test so that none stays in
 * the window manager for the next one.
 */
package cn.qualemex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.MEConfig;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.storage.MEDBManagerAccount;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import standin.server.AccountPaths;
import standin.server.StandInServer;
import testutil.TestEnv;

/** Test helper: a game activity with MESdk initialised against the stand-in server, and screen helpers. */
public abstract class AccountTestBase {
	/**
	 * Starting from nanoTime keeps names and phones different between runs against a server that
	 * may keep earlier accounts; newName and newPhone both advance it.
	 */
	private static int seq = (int) (System.nanoTime() % 100000);
	protected StandInServer server;
	protected Activity game;
	protected MEMainActivity main;
	protected final List<MEResult> logins = new ArrayList<>();
	protected final List<MEResult> logouts = new ArrayList<>();

	@Before
	public void setUpGame() {
		server = TestEnv.server();
		// MESdk, MEVar and MyWindowManager keep static state between tests. These lines clear the
		// invitation requirement, the float window, the user and the last login result.
		AccountPaths.needCode = false;
		MyWindowManager.smallWindow = null;
		MEVar.mUser.logout();
		MESdk.getInstance().mLoginResult = MEResult.LOGIN_CANCEL;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		MESdk.getInstance().init(game, config("inception"), (r, b) -> { });
		MESdk.getInstance().setUserListener(game, new MEUserListener() {
			public void onLogin(MEResult result) {
				logins.add(result);
			}

			public void onLogout(MEResult result) {
				logouts.add(result);
			}
		});
	}

	@After
	public void removeWindows() {
		MyWindowManager.removeBigWindow(game);
		MyWindowManager.removeSmallWindow(game);
	}

	protected static MEConfig config(String gameId) {
		MEConfig config = new MEConfig();
		config.setmGameId(gameId);
		// The sign key must be the one the server accepts.
		config.setmSignKey("YOUR_SIGN_KEY");
		config.setmOrientation(MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT);
		return config;
	}

	protected static String newName() {
		// For example, seq 42 and nanoTime mod 1000 equal to 517 give "u43x517".
		return "u" + (++seq) + "x" + (System.nanoTime() % 1000);
	}

	protected static String newPhone() {
		// The modulus keeps eight digits and %08d pads them. For example, 1234 gives
		// "13900001234".
		return String.format("139%08d", (++seq * 7919L + System.nanoTime()) % 100000000L);
	}

	/** The game calls MESdk.login; the started login activity is created. */
	protected MEMainActivity login() {
		MESdk.getInstance().login(game, null);
		TestEnv.idle(0);
		// The intent started from the game activity is the login activity's.
		return open(shadowOf(game).getNextStartedActivity());
	}

	protected MEMainActivity open(Intent intent) {
		main = Robolectric.buildActivity(MEMainActivity.class, intent).setup().get();
		TestEnv.idle(0);
		return main;
	}

	/** An account made on the server through MECore and saved as the most recent one, as a past login leaves it. */
	protected MEUser account(String name, String pwd) {
		final MEResult[] ret = new MEResult[1];
		MECore.instance().regist(name, pwd, new MEDelegate.CommonResult() {
			public void onComplete(MEResult r, Bundle b) {
				ret[0] = r;
			}
		});
		TestEnv.idleUntil(() -> ret[0] != null, 5000);
		MEDBHelper db = MEDBHelper.getInstance(game);
		// After regist the new account is held in MEVar.mUser. Saving it puts it first in the
		// saved list, which is newest first, and logging out leaves the test logged out.
		new MEDBManagerAccount(db).add(db, "", MEVar.mUser);
		MEUser user = savedAccounts().get(0);
		MEVar.mUser.logout();
		return user;
	}

	protected List<MEUser> savedAccounts() {
		MEDBHelper db = MEDBHelper.getInstance(game);
		return new MEDBManagerAccount(db).queryUserEntityList(db);
	}

	protected View v(String id) {
		return main.findViewById(MEResourceUtil.getId(main, id));
	}

	protected void type(String id, String text) {
		((EditText) v(id)).setText(text);
	}

	protected String text(String id) {
		return ((android.widget.TextView) v(id)).getText().toString();
	}

	protected void click(String id) {
		v(id).performClick();
		// idle(0) runs the work the click posted before the caller looks at the screen.
		TestEnv.idle(0);
	}

	protected Fragment screen() {
		return main.getSupportFragmentManager().findFragmentById(MEResourceUtil.getId(main, "me_main_view"));
	}

	protected boolean awaitScreen(Class<?> type) {
		// The wait passes as soon as me_main_view holds a fragment of the given class, within 5 s.
		return TestEnv.idleUntil(() -> type.isInstance(screen()), 5000);
	}

	protected String str(String name) {
		return main.getString(MEResourceUtil.getString(main, name));
	}

	/** Taps send-code and, once the screen has the server's reply, returns the code texted to this phone. */
	protected String sendCode(String phone) {
		// Removing the old code and resetting toasts makes the wait pass only on this tap's code
		// and success toast.
		server.smsCodes.remove(phone);
		ShadowToast.reset();
		click("me_obtain_ver_code_btn");
		org.junit.Assert.assertTrue(TestEnv.idleUntil(() -> server.smsCodes.containsKey(phone)
				&& str("me_forget_pwd_send_verification_code_suc").equals(toast()), 5000));
		return server.smsCodes.get(phone);
	}

	/** Taps send-code and leaves the screen with back before the server's reply, which then arrives. */
	protected void sendCodeAndLeave(String phone) {
		server.smsCodes.remove(phone);
		v("me_obtain_ver_code_btn").performClick();
		main.onBackPressed();
		org.junit.Assert.assertTrue(TestEnv.idleUntil(() -> server.smsCodes.containsKey(phone), 5000));
		// The extra 500 ms lets the late reply be handled after the screen has been left.
		TestEnv.idle(500);
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}

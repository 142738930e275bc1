package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.model.MEFrameUser;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import standin.server.StandInServer;
import testutil.TestEnv;

/** Test helper: a game activity with MEGameProxy initialised (ATME channel) against the stand-in server. */
public abstract class FrameTestBase {
	private static int seq = (int) (System.nanoTime() % 100000);
	protected StandInServer server;
	protected Activity game;
	protected final List<MEResult> inits = new ArrayList<>();

	@Before
	public void setUpGame() {
		server = TestEnv.server();
		MEFrameVar.mUser = new MEFrameUser();
		MEFrameVar.mServiceId = null;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		init(config());
	}

	/** As a game starts the framework: init, then its activity's onCreate. */
	protected void init(MEFrameConfig config) {
		MEGameProxy.getInstance().init(game, config, (r, b) -> inits.add(r));
		MEGameProxy.getInstance().onCreate(game);
	}

	protected static MEFrameConfig config() {
		MEFrameConfig config = new MEFrameConfig();
		config.setmChannel(MEFrameChannel.ATME);
		config.setmGameId("inception");
		config.setmSignKey("YOUR_SIGN_KEY");
		config.setmOrientation(MEEnumHub.MEOrientation.ORIENTATION_LANDSCAPE);
		return config;
	}

	/** A new account on the account server, logged in to the account SDK (MEVar.mUser). */
	protected void accountLoggedIn() {
		MEResult[] ret = new MEResult[1];
		MECore.instance().regist("f" + (++seq) + "x" + (System.nanoTime() % 1000), "pass1234",
				new MEDelegate.CommonResult() {
					public void onComplete(MEResult r, Bundle b) {
						ret[0] = r;
					}
				});
		TestEnv.idleUntil(() -> ret[0] != null, 5000);
		if (!ret[0].isOK() || !MEVar.mUser.isValid()) {
			throw new AssertionError("regist: " + ret[0]);
		}
	}

	/** A player the game has logged in and sent into server s1. */
	protected void playerInServer() {
		MEGameProxy.getInstance().getUser().setUserInfo("10001", "player", "t");
		MEGameProxy.getInstance().initServer(game, "s1", "一服", new MEDelegate.CommonResult() {
			public void onComplete(MEResult r, Bundle b) {
			}
		});
	}

	/** Waits for a delegate's result. */
	protected static class Await extends MEDelegate.CommonResult {
		public MEResult result;
		public Bundle info;

		public void onComplete(MEResult r, Bundle b) {
			result = r;
			info = b;
		}

		public Await await() {
			TestEnv.idleUntil(() -> result != null, 5000);
			return this;
		}
	}
}

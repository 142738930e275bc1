/*
 * Hosts every SDK screen in one container view and swaps fragments into it, keeping its own list
 * of shown fragments so the back key can step back through them. onCreate picks the first screen
 * from intent extras and the locally stored recent accounts, then starts a game-init request. The
 * result of that request is cached in SharedPreferences, parsed into MEUser.userLimit and
 * announced to registered MEOnObtainInfo observers. Screens share state through the public fields
 * here, such as the account, password, phone and code that some goTo methods store before
 * switching.
 */
package cn.qualemex.sdk.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.ui.MEBaseActivity;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEServerConfig;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.interfaces.MEOnObtainInfo;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.storage.MEDBManagerAccount;

import java.util.ArrayList;

/**
 * 用于MESDK的所有界面的启动
 */
public class MEMainActivity extends MEBaseActivity {
	/**
	 * Accounts read from the local account table; filled in onCreate and refilled in place by
	 * updateUser, so anyone holding this list reference sees the new rows.
	 */
	public ArrayList<MEUser> mRecentUserList;
	public View mMainView;
	/**
	 * Static, so one value is shared by all instances of this activity for the life of the
	 * process.
	 */
	public static String mLastLoginAccount = "";
	/**
	 * Set to true only by goToKeFuFragmentTop and to false by goToKeFuFragment, recording which of
	 * the two opened MEKeFuFragment.
	 */
	public boolean isTop = false;
	public boolean isAutoLogin = false;
	/**
	 * 界面切换类型
	 */
	public MEWelcomeFragment.GOTO_GAME_TYPE mType;
	/**
	 * 上次登陆帐号和密码
	 */
	public String mLastAccount, mLastPwd;
	/**
	 * 记录上次验证码帐号和验证码
	 */
	public String mLastVerPhone, mLastVerCode;
	/**
	 * 上次帐号绑定类型
	 */
	public int mBindType = -1;

	/**
	 * 存储fragment对象队列，以方便跳转方向统一处理
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MEResourceUtil.getLayout(this, "me_activity_main_layout"));
		super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mMainView = findViewById(MEResourceUtil.getId(this, "me_main_view"));

		// Only index 0 of this list has its token checked below, so the row order returned by
		// queryUserEntityList decides which account counts as the most recent.
		mRecentUserList = new MEDBManagerAccount(MEDBHelper.getInstance(this)).queryUserEntityList(MEDBHelper
				.getInstance(this));

		// Intent extras take precedence over stored accounts. Example: with no extras, a first
		// account that has a token and me_is_auto_login unset (default true) goes to the
		// logging-in screen; if that account has no token, or auto-login is off, account login
		// opens as the root; with no stored accounts the fast-join screen opens.
		if (getIntent().getBooleanExtra("is_go_to_user_center", false)) {
			goToUserCenterFragment();
		} else if (getIntent().getBooleanExtra("is_go_to_kefu", false)) {
			goToKeFuFragmentTop();
		} else if (mRecentUserList != null && mRecentUserList.size() != 0
				&& !MEUtils.isNullOrEmpty(mRecentUserList.get(0).token)
				&& MESharedPUtils.getBoolean(this, "me_is_auto_login", true)) {
			goToLoginingFragment();
		} else if (mRecentUserList != null && mRecentUserList.size() != 0) {
			goToAccountLoginFragment(true);
		} else {
			goToFastJoinFragment();
		}

		// Started on every creation, whichever first screen was chosen above.
		this.getInitInfo();
	}

	/**
	 * Applies the cached init payload at once, then refreshes it from the server. On failure the
	 * cached values stay in effect and observers are not called.
	 */
	private void getInitInfo() {
		SharedPreferences sp = getSharedPreferences("me_user_limit", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sp.edit();
		// A missing or empty cache, as on first run, skips parsing and leaves MEUser.userLimit as
		// it was.
		if (!MEUtils.isNullOrEmpty(sp.getString("gameInit", ""))) {
			MEUser.userLimit.parse(sp.getString("gameInit", ""));
		}

		MECore.instance().gameInit(new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult ret, Bundle info) {
				if (ret.isOK()) {
					// Cached before parsing, so the next launch can apply this payload immediately
					// even if its own request fails.
					editor.putString("gameInit", info.getString("data"));
					editor.commit();
					MEUser.userLimit.parse(info.getString("data"));
					// 协议版本变化时重新下载协议文件
					if (!MESharedPUtils.getString(MEMainActivity.this, "protocol", "1.0")
							.equals(MEUser.userLimit.getProtocol())) {
						// The stored version defaults to "1.0", so the download also runs on first
						// launch unless the server reports "1.0". The new version is recorded only
						// after a successful download, so a failed download is tried again on the
						// next init.
						MEHttpClient.download(Environment.getExternalStorageDirectory().getAbsolutePath() + "/atme/"
								+ "download/", "protocol.html",
								MEServerConfig.protocolUrl, new MEDelegate.CommonResult() {
									@Override
									public void onComplete(MEResult ret, Bundle info) {
										if (ret.isOK()) {
											MESharedPUtils.putString(MEMainActivity.this,
													"protocol", MEUser.userLimit.getProtocol());
										}
									}
								});
					}
					// Observers run only after a successful init, by which point userLimit already
					// holds the new data.
					for (MEOnObtainInfo obverser : mObserverList) {
						obverser.callback();
					}
				}
			}
		});
	}

	/**
	 * fragment跳转方法
	 */
	public void goToFastJoinFragment() {
		// Each goTo method follows the same steps: set the background, replace the container's
		// fragment with a new instance, and push it onto mFragmentList so onBackPressed can return
		// to the entry below. commitAllowingStateLoss lets the switch happen even after the
		// activity state is saved, at the cost that it may not survive a restore.
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEFastJoinFragment fragment = new MEFastJoinFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToSignInFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MESignInFragment fragment = new MESignInFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	/**
	 * 手机号快捷登录
	 */
	public void goToMobileSignInFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEMobileSignFragment fragment = new MEMobileSignFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	/**
	 * True empties the back list so this screen becomes the root, where the back key reports a
	 * cancelled login; the static isShowBack is set before the fragment is created.
	 */
	public void goToAccountLoginFragment(boolean isClearTop) {
		if (isClearTop) {
			MEAccountLoginFragment.isShowBack = false;
			mFragmentList.clear();
		} else {
			MEAccountLoginFragment.isShowBack = true;
		}
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEAccountLoginFragment fragment = new MEAccountLoginFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	/**
	 * Stores the credentials in the public fields before showing account login as the root.
	 */
	public void goToAccountLoginFragment(String account, String pwd) {
		mLastAccount = account;
		mLastPwd = pwd;
		goToAccountLoginFragment(true);
	}

	public void goToAgreementFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEAgreementFragment fragment = new MEAgreementFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	/**
	 * Resets the SDK's last account error to SUCCESS and stores type in mType. This screen becomes
	 * the only list entry, and onBackPressed ignores it, so back does nothing here.
	 */
	public void goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE type) {
		MESdk.getInstance().setAccountLastErrorCodeMsg(MEResult.SUCCESS);
		changeBG(MEResourceUtil.getColor(this, "me_color_transparent"));
		mType = type;
		MEWelcomeFragment fragment = new MEWelcomeFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.clear();
		mFragmentList.add(fragment);
	}

	public void goToLoginingFragment() {
		// Transparent background, like the welcome screen.
		changeBG(MEResourceUtil.getColor(this, "me_color_transparent"));
		MELoginingFragment fragment = new MELoginingFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToInviteCodeFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEInviteFragment fragment = new MEInviteFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	/**
	 * Clears the list, so a back press here finishes the activity.
	 */
	public void goToUserCenterFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEUserCenterFragment fragment = new MEUserCenterFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.clear();
		mFragmentList.add(fragment);
	}

	public void goToForGetPwdFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEForgetPwdFragment fragment = new MEForgetPwdFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	/**
	 * The phone is kept in mLastVerPhone for later screens.
	 */
	public void goToInputPwdFragment(String lastPhone) {
		mLastVerPhone = lastPhone;
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEInputPwdFragment fragment = new MEInputPwdFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToBindFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEBindFragment fragment = new MEBindFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToUnBindFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEUnBindFragment fragment = new MEUnBindFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToResetPwdFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEResetPwdFragment fragment = new MEResetPwdFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToGuideBindFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEGuidebindFragment fragment = new MEGuidebindFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToGuestBindFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEGuestBindFragment fragment = new MEGuestBindFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	/**
	 * Phone and code are kept in mLastVerPhone and mLastVerCode before the switch.
	 */
	public void goToGuestPwdFragment(String lastPhone, String lastVerCode) {
		mLastVerPhone = lastPhone;
		mLastVerCode = lastVerCode;
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEGuestPwdFragment fragment = new MEGuestPwdFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToFastSignPwdFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEFastSignPwdFragment fragment = new MEFastSignPwdFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToKeFuFragment() {
		isTop = false;
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEKeFuFragment fragment = new MEKeFuFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToKeFuFragmentTop() {
		isTop = true;
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEKeFuFragment fragment = new MEKeFuFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		mFragmentList.add(fragment);
	}

	public void goToBindSuccFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEBindSuccFragment fragment = new MEBindSuccFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
		// The bind form is done with: back from here goes to the screen before it.
		if (mFragmentList.get(mFragmentList.size() - 1) instanceof MEBindFragment) {
			mFragmentList.remove(mFragmentList.size() - 1);
		}
		mFragmentList.add(fragment);
	}

	public void goToUpgradeFragment() {
		changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));
		MEUpgradeFragment fragment = new MEUpgradeFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
	}

	/**
	 * fragment替换后可能需要更换背景颜色
	 * 
	 * @param id
	 *            颜色id
	 */
	private void changeBG(final int id) {
		// Posted with runOnUiThread so callers on any thread can use it; id is a colour resource
		// id, resolved when the runnable runs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMainView.setBackgroundColor(getResources().getColor(id));
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Drops the fragment references once the activity is closing.
		mFragmentList.clear();
		overridePendingTransition(-1, -1);
	}

	/**
	 * 物理键的处理
	 */
	@Override
	public void onBackPressed() {
		// 截取最后一个Fragment，获取后移除
		Fragment temp = mFragmentList.get(mFragmentList.size() - 1);
		// The top of mFragmentList is the screen currently shown. Logging-in and welcome screens
		// swallow the key; the invite screen jumps to account login as a new root. Otherwise the
		// top entry is popped and the one below re-shown, or the activity's default back runs when
		// only one entry remains.
		if (temp instanceof MELoginingFragment || temp instanceof MEWelcomeFragment) {
			// 如果是登录中或登录成功界面禁止返回
		} else if (temp instanceof MEInviteFragment) {
			// 邀请码界面返回到登陆输入帐号界面
			goToAccountLoginFragment(true);
		} else {
			hideInput();

			// 在登录界面按物理返回键取消登录操作
			if (temp instanceof MEAccountLoginFragment || temp instanceof MEFastJoinFragment) {
				// Only when the root is account login or fast join does loginCallback run before
				// the activity closes, reporting the cancelled login.
				if (1 == mFragmentList.size()) {
					MESdk.getInstance().loginCallback();
				}
			}
			if (1 == mFragmentList.size()) {
				super.onBackPressed();
			} else {
				// Re-commits the existing instance below the top rather than a new one, then pops
				// the top. Example: list [FastJoin, SignIn] shows FastJoin and leaves [FastJoin].
				Fragment fragment = mFragmentList.get(mFragmentList.size() - 2);
				getSupportFragmentManager().beginTransaction()
						.replace(MEResourceUtil.getId(this, "me_main_view"), fragment).commitAllowingStateLoss();
				mFragmentList.remove(mFragmentList.size() - 1);
			}
		}
	}

	/**
	 * Does nothing when no view has focus, since the window token comes from the focused view.
	 */
	public void hideInput() {
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Delete then add replaces the stored row for MEVar.mUser's uName instead of duplicating it.
	 * The list is then reloaded in place, and auto-login is turned back on so the next launch can
	 * take the logging-in path when the first account has a token.
	 */
	public void updateUser(MEResult ret, Bundle bundle) {
		new MEDBManagerAccount(MEDBHelper.getInstance(this)).delete(MEDBHelper
				.getInstance(this), MEVar.mUser.uName);
		new MEDBManagerAccount(MEDBHelper.getInstance(this)).add(MEDBHelper.getInstance(this), "",
				MEVar.mUser);
		mRecentUserList.clear();
		mRecentUserList.addAll(new MEDBManagerAccount(MEDBHelper.getInstance(this))
				.queryUserEntityList(MEDBHelper.getInstance(this)));
		MESharedPUtils.putBoolean(this, "me_is_auto_login", true);
	};

	/**
	 * Listeners told when a game-init refresh succeeds; the contains checks below keep each one in
	 * the list at most once.
	 */
	private ArrayList<MEOnObtainInfo> mObserverList = new ArrayList<MEOnObtainInfo>();

	public void registerObverser(MEOnObtainInfo obverser) {
		if (!mObserverList.contains(obverser)) {
			mObserverList.add(obverser);
		}
	}

	/**
	 * Callers should unregister when done, as the list keeps a reference to every observer added.
	 */
	public void unregisterObverser(MEOnObtainInfo obverser) {
		if (mObserverList.contains(obverser)) {
			mObserverList.remove(obverser);
		}
	}
}

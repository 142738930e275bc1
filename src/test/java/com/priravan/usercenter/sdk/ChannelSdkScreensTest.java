/*
 * Builds each user-center screen from an Intent, as Android starts them, and drives it through
 * named views, WebView callbacks and dialog buttons. Each test then checks what the screen shows,
 * which activities it starts and what ChannelSdkPaths recorded. Server answers complete
 * asynchronously, so results are awaited with TestEnv.idleUntil and a timeout instead of being
 * checked at once. TestEnv.server() runs before every test.
 */
package com.priravan.usercenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priravan.usercenter.sdk.item.GiftbagInfo;
import com.priravan.usercenter.sdk.item.UserInfo;
import com.priravan.usercenter.sdk.ui.GiftAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import standin.server.ChannelSdkPaths;
import testutil.TestEnv;

/** The channel SDK's screens, started as Android starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkScreensTest {
	/**
	 * The base of the URLs the web, image, download and gift tests use.
	 */
	private static final String HOST = "http://azuc.priravan.com";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestEnv.server();
	}

	/**
	 * Finds a view by its resource name under the window's decor view, through
	 * BaseActivity.findViewByName.
	 */
	private static View view(BaseActivity a, String name) {
		return a.findViewByName(a.getWindow().getDecorView(), name);
	}

	private static void type(BaseActivity a, String name, String text) {
		// Robolectric's activity reports focus only as set here.
		shadowOf(a).setCurrentFocus(view(a, name));
		((EditText) view(a, name)).setText(text);
	}

	/**
	 * Presses a button of the newest AlertDialog, then idles the main looper so the button's
	 * listener has run before the caller asserts. AnzhiChannelTest uses it too.
	 */
	public static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the web screen on the page given in its "url" extra.
	 */
	private BaseWebViewActivity web() {
		return Robolectric.buildActivity(BaseWebViewActivity.class,
				new Intent(app, BaseWebViewActivity.class).putExtra("url", HOST + "/page")).setup().get();
	}

	@Test
	public void webScreenShowsProgressTitleAndNotFoundPage() {
		BaseWebViewActivity a = web();
		ShadowWebView web = shadowOf(a.mWebView);
		assertEquals(HOST + "/page", web.getLastLoadedUrl());
		WebChromeClient chrome = web.getWebChromeClient();
		// The WebChromeClient callbacks are invoked by hand, so the test controls the exact
		// progress and title values.
		chrome.onProgressChanged(a.mWebView, 40);
		assertEquals(40, a.mProgress.getProgress());
		chrome.onReceivedTitle(a.mWebView, "活动");
		assertEquals("活动", ((TextView) view(a, "web_title")).getText().toString());
		chrome.onProgressChanged(a.mWebView, 100);
		// The bar is checked only after 500 ms of looper time, so any delayed hide posted at 100
		// percent has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, a.mProgress.getVisibility());

		// A load error swaps the web view for the error layout. Clicking the layout reloads the
		// failed URL, and the next page start hides the layout again.
		web.getWebViewClient().onReceivedError(a.mWebView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", HOST + "/gone");
		assertEquals(View.VISIBLE, a.mErrorLay.getVisibility());
		assertEquals(View.GONE, a.mWebView.getVisibility());
		a.mErrorLay.performClick();
		assertEquals(HOST + "/gone", web.getLastLoadedUrl());
		web.getWebViewClient().onPageStarted(a.mWebView, HOST + "/gone", null);
		assertEquals(View.GONE, a.mErrorLay.getVisibility());
		// allUrl holds only the one URL whose load started.
		assertEquals("[" + HOST + "/gone]", a.allUrl.toString());
	}

	@Test
	public void webLinksStayInThePageOrOpenApps() {
		BaseWebViewActivity a = web();
		WebViewClient client = shadowOf(a.mWebView).getWebViewClient();
		// An https link is loaded in the same WebView, and the override returns true.
		assertTrue(client.shouldOverrideUrlLoading(a.mWebView, "https://azuc.priravan.com/next"));
		assertEquals("https://azuc.priravan.com/next", shadowOf(a.mWebView).getLastLoadedUrl());
		// An intent: URL is turned into an Intent whose data URI is built from its scheme and path
		// and whose package is kept.
		client.shouldOverrideUrlLoading(a.mWebView,
				"intent://details?id=7#Intent;scheme=anzhimarket;package=cn.goapk.market;end");
		Intent marketIntent = shadowOf(a).getNextStartedActivity();
		assertEquals("anzhimarket://details?id=7", marketIntent.getDataString());
		assertEquals("cn.goapk.market", marketIntent.getPackage());
		// Any other scheme, here tel:, is handed to ACTION_VIEW.
		client.shouldOverrideUrlLoading(a.mWebView, "tel:10086");
		Intent other = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("tel:10086", other.getDataString());
	}

	@Test
	public void webDialogsAnswerTheScriptAndDownloadsStart() {
		BaseWebViewActivity a = web();
		final boolean[] answers = new boolean[2];
		WebChromeClient chrome = shadowOf(a.mWebView).getWebChromeClient();
		// Each JsResult reports back through its lambda, so the arrays record what the script
		// gets. Cancel on the confirm gives false, OK on the prompt returns its default text, and
		// OK on the alert gives true.
		assertTrue(chrome.onJsConfirm(a.mWebView, HOST, "确定？", new JsResult(r -> answers[0] = r.getResult())));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(answers[0]);
		final String[] typed = new String[1];
		chrome.onJsPrompt(a.mWebView, HOST, "名字", "小明", new JsPromptResult(r -> typed[0] = ((JsPromptResult) r).getStringResult()));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("小明", typed[0]);
		assertTrue(chrome.onJsAlert(a.mWebView, HOST, "提示", new JsResult(r -> answers[1] = r.getResult())));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(answers[1]);

		String url = HOST + "/azuc/app/download?appid=9";
		// The download is registered with the server and an activity is started, both
		// asynchronously, so the wait covers both.
		shadowOf(a.mWebView).getDownloadListener().onDownloadStart(url, "", "", "", 0);
		assertTrue(TestEnv.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null
				&& ChannelSdkPaths.downloads.contains(url), 5000));
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("/download"));
	}

	@Test
	public void bindEmailSignsInAgainWhenAskedThenBinds() {
		// Registers the password the screen signs in with when it has to sign in again.
		ChannelSdkPaths.passwords.put("az1", "pw1");
		BindEmailActivity a = Robolectric.buildActivity(BindEmailActivity.class, new Intent(app, BindEmailActivity.class)
				.putExtra("account", "az1").putExtra("userInfo", new UserInfo(HOST + "/azuc/image"))).setup().get();
		// The avatar loads in the background from the UserInfo image URL, so the test waits until
		// the view has a drawable.
		assertTrue(TestEnv.idleUntil(() -> ((ImageView) view(a, "bind_avatar")).getDrawable() != null, 5000));
		// The buttons follow the input
		assertFalse(view(a, "btn_send_code").isEnabled());
		type(a, "bind_email", "a@b.cn");
		assertTrue(view(a, "btn_send_code").isEnabled());
		view(a, "btn_send_code").performClick();
		assertTrue(TestEnv.idleUntil(() -> "验证码已发送到邮箱".equals(ShadowToast.getTextOfLatestToast()), 5000));
		type(a, "bind_password", "pw1");
		// Bind stays disabled until a code is typed as well as the email and password.
		assertFalse(view(a, "btn_bind").isEnabled());
		type(a, "valid_code", "0");
		assertTrue(view(a, "btn_bind").isEnabled());

		// Not signed in (401): sign in again, bind again, and the wrong code is refused.
		view(a, "btn_bind").performClick();
		// The first bind gets the not-signed-in answer, so the screen shows the sign-in-again
		// toast, signs in with the registered password and binds again. The code "0" is then
		// refused, and the screen stays open.
		assertTrue(TestEnv.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
		assertFalse(a.isFinishing());
		// The code the server sent to this address is read from emailCodes, and binding with it
		// closes the screen and stores the email.
		type(a, "valid_code", ChannelSdkPaths.emailCodes.get("a@b.cn"));
		view(a, "btn_bind").performClick();
		assertTrue(TestEnv.idleUntil(a::isFinishing, 5000));
		assertEquals("a@b.cn", ChannelSdkPaths.emails.get("az1"));
		assertEquals("邮箱绑定成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * One gift as the server lists it; remain 30 of all 120 is what gives the 25 percent bar
	 * checked below.
	 */
	private static JSONObject gift(long id) throws Exception {
		return new JSONObject().put("id", id).put("name", "礼包" + id).put("icon", HOST + "/azuc/image")
				.put("endtime", "2030-01-01").put("remain", 30).put("all", 120).put("details", "金币x100")
				.put("appid", "a" + id).put("appname", "游戏" + id).put("package", "com.game.g" + id);
	}

	/**
	 * Opens the gift list for a uid and waits until its adapter is set, because the list arrives
	 * from the server.
	 */
	private GiftListActivity gifts(String uid) {
		GiftListActivity a = Robolectric.buildActivity(GiftListActivity.class,
				new Intent(app, GiftListActivity.class).putExtra("uid", uid)).setup().get();
		assertTrue(TestEnv.idleUntil(() -> ((ListView) view(a, "gift_list")).getAdapter() != null, 5000));
		return a;
	}

	@Test
	public void giftListFetchesTheGameThenClaimsTheGiftAndKeepsIt() throws Exception {
		ChannelSdkPaths.gifts.clear();
		for (long id = 1; id <= 7; id++) {
			ChannelSdkPaths.gifts.put(id, gift(id));
		}
		// Gift 7 has remain 0 of all 0, to check the bar when the total is zero.
		ChannelSdkPaths.gifts.get(7L).put("remain", 0).put("all", 0);
		GiftListActivity a = gifts("u1");
		ListView list = (ListView) view(a, "gift_list");
		// Five of the seven gifts show at first; gift_more raises the count to seven.
		assertEquals(5, list.getAdapter().getCount());
		view(a, "gift_more").performClick();
		assertEquals(7, list.getAdapter().getCount());
		GiftAdapter adapter = (GiftAdapter) list.getAdapter();
		View row = adapter.getView(0, null, list);
		assertEquals("剩余：30/120", ((TextView) a.findViewByName(row, "gift_num")).getText().toString());
		// 30 of 120 is 25 percent, while gift 7's 0 of 0 shows 0 rather than failing.
		assertEquals(25, ((ProgressBar) a.findViewByName(row, "gift_bar")).getProgress());
		assertEquals(0, ((ProgressBar) a.findViewByName(adapter.getView(6, null, list), "gift_bar")).getProgress());

		// Not installed: the dialog offers the game, which downloads and goes to the installer.
		a.findViewByName(row, "get_gift_ly").performClick();
		a.findViewByName(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_confirm").performClick();
		assertEquals("开始下载:游戏1", ShadowToast.getTextOfLatestToast());
		assertTrue(TestEnv.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
		// Once installed, the gift is claimed.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game.g1")));
		GiftbagInfo first = (GiftbagInfo) adapter.getItem(0);
		assertTrue(TestEnv.idleUntil(() -> "使用".equals(first.getGift_txt()), 5000));
		assertEquals(ChannelSdkPaths.claimed.get("u1:1"), first.getActivationKey());

		// The claim is kept in the local database: a new list shows it claimed, and it opens its key.
		GiftListActivity again = gifts("u1");
		GiftAdapter adapter2 = (GiftAdapter) ((ListView) view(again, "gift_list")).getAdapter();
		View row2 = adapter2.getView(0, null, null);
		assertEquals("使用", ((TextView) again.findViewByName(row2, "tv_get_gift")).getText().toString());
		again.findViewByName(row2, "get_gift_ly").performClick();
		Intent details = shadowOf(again).getNextStartedActivity();
		GiftDetailsActivity d = Robolectric.buildActivity(GiftDetailsActivity.class, details).setup().get();
		assertEquals(first.getActivationKey(), ((TextView) view(d, "detail_key")).getText().toString());

		// An installed game claims at once and shows the key; with the market app the game opens there.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.game.g2";
		shadowOf(app.getPackageManager()).installPackage(game);
		View row3 = adapter2.getView(1, null, null);
		again.findViewByName(row3, "get_gift_ly").performClick();
		assertTrue(TestEnv.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 5000));
		assertNotNull(shadowOf(again).getNextStartedActivity().getParcelableExtra(GiftDetailsActivity.EXTRA_GIFT));
		// With the market package installed, confirming the dialog for gift 3 opens a market URI
		// built from its appid "a3" with flag=1.
		PackageInfo market = new PackageInfo();
		market.packageName = "cn.goapk.market";
		shadowOf(app.getPackageManager()).installPackage(market);
		again.findViewByName(adapter2.getView(2, null, null), "get_gift_ly").performClick();
		again.findViewByName(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_confirm").performClick();
		assertEquals("anzhimarket://details?id=a3&flag=1", shadowOf(again).getNextStartedActivity().getDataString());
	}
}

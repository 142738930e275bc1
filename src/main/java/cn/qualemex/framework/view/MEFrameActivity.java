/*
 * Framework pages that MEGameProxy opens with the extra "code". 0 is the invitation code: asked for
 * only when the game config says a code is needed; a code the server accepts goes to
 * MEGameProxy.invitationCallback, and the get-code link opens the url the game config gave. 1 and 2
 * are the game-config pages: the config for that ckey is fetched and shown in the notice dialog,
 * as a web page when it has a url, else as text. A page with nothing to show closes at once.
 */
package cn.qualemex.framework.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.framework.sdk.MEGameProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MEFrameActivity extends FragmentActivity implements View.OnClickListener {
	private EditText mCodeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int code = getIntent().getIntExtra("code", 0);
		if (code == 0) {
			MEFrameCore.instance().getGameConfig(new MEDelegate.CommonResult() {
				@Override
				public void onComplete(MEResult ret, Bundle info) {
					// needCode "0": no code is needed, the check has passed.
					if (ret.isOK() && "0".equals(info.getString("needCode"))) {
						MEGameProxy.getInstance().invitationCallback(MEResult.SUCCESS);
						finish();
					} else {
						showInvitation();
					}
				}
			});
		} else {
			MEFrameCore.instance().getGameConfig(this, String.valueOf(code), new MEDelegate.CommonResult() {
				@Override
				public void onComplete(MEResult ret, Bundle info) {
					showNotice(ret.isOK() ? info.getString("data") : null);
				}
			});
		}
	}

	private void showInvitation() {
		setContentView(MEResourceUtil.getLayout(this, "me_fragment_invite_layout"));
		mCodeInput = (EditText) findViewById(MEResourceUtil.getId(this, "me_input_invite_code"));
		for (String id : new String[] {"me_inputcode_back", "me_input_invite_code_clear",
				"me_input_invite_code_finish", "me_get_invite_code_btn"}) {
			findViewById(MEResourceUtil.getId(this, id)).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == MEResourceUtil.getId(this, "me_input_invite_code_clear")) {
			mCodeInput.setText("");
		} else if (id == MEResourceUtil.getId(this, "me_input_invite_code_finish")) {
			String code = mCodeInput.getText().toString().trim();
			if (MEUtils.isNullOrEmpty(code)) {
				METoast.showMessage(this, getString(MEResourceUtil.getString(this, "me_invite_code_invaild")));
				return;
			}
			MEFrameCore.instance().checkInvicationCode(code, new MEDelegate.CommonResult() {
				@Override
				public void onComplete(MEResult ret, Bundle info) {
					if (ret.isOK()) {
						MEGameProxy.getInstance().invitationCallback(ret);
						finish();
					} else {
						METoast.showMessage(MEFrameActivity.this, ret.getMsg());
					}
				}
			});
		} else if (id == MEResourceUtil.getId(this, "me_get_invite_code_btn")) {
			if (!MEUtils.isNullOrEmpty(MEFrameCore.getInviteCodeUrl)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MEFrameCore.getInviteCodeUrl)));
			}
		} else {
			// back on the invitation page, or the button of the notice dialog
			finish();
		}
	}

	/**
	 * @param data 游戏配置（title、content、url），null 时关闭
	 */
	private void showNotice(String data) {
		JSONObject config;
		try {
			config = new JSONObject(data == null ? "{}" : data);
		} catch (JSONException e) {
			config = new JSONObject();
		}
		String url = config.optString("url");
		String content = config.optString("content");
		if (MEUtils.isNullOrEmpty(url) && MEUtils.isNullOrEmpty(content)) {
			finish();
			return;
		}
		setContentView(MEResourceUtil.getLayout(this, "me_notice_dialog"));
		if (!MEUtils.isNullOrEmpty(config.optString("title"))) {
			((TextView) findViewById(MEResourceUtil.getId(this, "me_dialog_title"))).setText(config.optString("title"));
		}
		if (!MEUtils.isNullOrEmpty(url)) {
			findViewById(MEResourceUtil.getId(this, "me_scrollview")).setVisibility(View.GONE);
			WebView webView = (WebView) findViewById(MEResourceUtil.getId(this, "me_webview"));
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
		} else {
			((TextView) findViewById(MEResourceUtil.getId(this, "me_content_text"))).setText(content);
		}
		findViewById(MEResourceUtil.getId(this, "me_first")).setOnClickListener(this);
	}
}

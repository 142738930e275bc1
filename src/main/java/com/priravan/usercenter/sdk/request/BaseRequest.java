/*
 * One request to the channel server: the fields go as a form POST and the reply
 * {"code":200 = done, other = refused, "msg":..., "data":{...}} is kept. request() blocks until the reply
 * is in, so it runs off the UI thread; no reply or a malformed one gives code -1.
 */
package com.priravan.usercenter.sdk.request;

import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.net.MEResponseJson;

import com.priravan.usercenter.sdk.util.ResourceUtils;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

public class BaseRequest {

	private final Context context;
	private final String url;
	private final Bundle params = new Bundle();
	private int code;
	private String message;
	private JSONObject data = new JSONObject();

	/** fields: name, value, name, value... */
	public BaseRequest(Context context, String url, String... fields) {
		this.context = context;
		this.url = url;
		for (int i = 0; i < fields.length; i += 2) {
			params.putString(fields[i], fields[i + 1]);
		}
	}

	public int request() {
		final String[] body = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		new MEHttpClient().postAsync(url, params, new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson response) {
				body[0] = response.bodyString();
				done.countDown();
			}
		});
		try {
			done.await();
			JSONObject js = new JSONObject(body[0]);
			code = js.getInt("code");
			message = js.optString("msg");
			data = js.optJSONObject("data") == null ? new JSONObject() : js.getJSONObject("data");
		} catch (Exception e) {
			code = -1;
			message = context.getString(ResourceUtils.getId("azuc_network_error", "string", context));
		}
		return code;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public JSONObject getData() {
		return data;
	}
}

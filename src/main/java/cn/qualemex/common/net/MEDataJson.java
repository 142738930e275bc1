/*
 * Turns a server reply body into an MEResult and an optional data object. Until init parses a
 * reply, the result stays at code -1 with the network-failure message and the data stays an empty
 * object, so a null or blank reply still reads as a failure.
 */
package cn.qualemex.common.net;

import org.json.JSONException;
import org.json.JSONObject;

import cn.qualemex.common.model.MEResult;

/**
 * 解析服务器应答 {"code":1000,"msg":"...","data":{...}}；code 1000 为成功，其他为错误，msg 为提示信息。
 * 空的、无法解析的应答得到 code -1。
 */
public class MEDataJson {
	private MEResult mResult = new MEResult(-1, "网络连接失败");
	private JSONObject mInfo = new JSONObject();

	/**
	 * @param body     应答正文
	 * @param withData 是否读取 data 对象
	 */
	public MEDataJson init(String body, boolean withData) {
		if (body == null || body.trim().length() == 0) {
			return this;
		}
		try {
			JSONObject jo = new JSONObject(body);
			// A missing code, or one that can't be read as a number, throws JSONException and
			// lands in the catch; a missing msg becomes an empty string.
			mResult = new MEResult(jo.getInt("code"), jo.optString("msg", ""));
			JSONObject data = jo.optJSONObject("data");
			if (withData && data != null) {
				mInfo = data;
			}
		} catch (JSONException e) {
			mResult = new MEResult(-1, "应答格式错误");
		}
		return this;
	}

	public MEResult getResult() {
		return mResult;
	}

	public boolean isOK() {
		return mResult.isOK();
	}

	/** data 对象，没有时为空对象 */
	public JSONObject infoJO() {
		return mInfo;
	}

	/** data 中的字段，没有时为 null */
	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String def) {
		// Checking isNull first makes a JSON null return def instead of a coerced string; numbers
		// come back as text, so 5 is returned as "5".
		if (!mInfo.has(key) || mInfo.isNull(key)) {
			return def;
		}
		return mInfo.optString(key, def);
	}
}

/*
 * Static helper that flattens speech dictation JSON into plain text.
 */
package com.ixmeno.splus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写结果
 */
public class JsonParser {

	/**
	 * 把结果 {"ws":[{"cw":[{"w":"词"}, ...]}, ...]} 中每个词的第一个候选连成文本
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			// Malformed JSON or a missing key stops the loop. Words appended so far are kept, so
			// the result may be partial or empty.
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}

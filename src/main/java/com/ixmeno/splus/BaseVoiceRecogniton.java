/*
 * Abstract speech-recognition plugin. Subclasses implement recording and the voice file path, then
 * report results and volume through OnResult and OnVolumnChanged. Those two send Unity messages to
 * the object named by SplusUnityPlayerActivity.getGameName().
 */
package com.ixmeno.splus;

import android.content.Context;

import com.peltarex.unity3d.game.SplusUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别插件的基类：识别结果和音量通过 UnitySendMessage 交给游戏
 */
public abstract class BaseVoiceRecogniton {

	public abstract void Init(Context context);

	public abstract void StartRecord();

	public abstract void StopRecord(boolean continueRecogize);

	public abstract String GetVoiceFilePath();

	/**
	 * on_voice_result：{"isError":..,"text":..,"isLast":..}
	 */
	protected void OnResult(boolean isError, String text, boolean isLast) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("isError", isError);
			jsonObject.put("text", text);
			jsonObject.put("isLast", isLast);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(SplusUnityPlayerActivity.getGameName(), "on_voice_result", jsonObject.toString());
	}

	protected void OnVolumnChanged(int volume) {
		// The volume goes out as its decimal string; for example, 42 is sent as "42".
		UnityPlayer.UnitySendMessage(SplusUnityPlayerActivity.getGameName(), "on_voice_volume", String.valueOf(volume));
	}
}

/*
 * Stand-in for the cloud speech recogniser: the cloud service and the microphone are not rebuilt. What it
 * "hears" is text fed to it (feed): each piece comes back as a partial result in the recogniser's JSON form
 * {"ws":[{"cw":[{"w":word}]},...]} so the project's own parsing runs, with a volume that grows with the text;
 * stopListening ends the session with a last, empty result (or an error when nothing was heard) and saves what
 * was heard to the asr_audio_path parameter; cancel drops the session.
 */
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	/** startListening while a session runs. */
	public static final int ERROR_BUSY = 1;
	private static SpeechRecognizer sRecognizer;

	private final Map<String, String> params = new HashMap<String, String>();
	private final StringBuilder heard = new StringBuilder();
	private RecognizerListener listener;

	public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
		sRecognizer = new SpeechRecognizer();
		return sRecognizer;
	}

	public static SpeechRecognizer getRecognizer() {
		return sRecognizer;
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startListening(RecognizerListener l) {
		if (listener != null) {
			return ERROR_BUSY;
		}
		listener = l;
		heard.setLength(0);
		l.onBeginOfSpeech();
		return 0;
	}

	/** Text the microphone hears while listening; words keep their trailing spaces. */
	public void feed(String text) {
		if (listener != null) {
			heard.append(text);
			listener.onVolumeChanged(Math.min(30, text.trim().length()));
			listener.onResult(result(text.split("(?<=\\s)")), false);
		}
	}

	public void stopListening() {
		RecognizerListener l = listener;
		listener = null;
		if (l == null) {
			return;
		}
		l.onEndOfSpeech();
		String path = params.get("asr_audio_path");
		if (path != null) {
			try (FileWriter out = new FileWriter(path)) {
				out.write(heard.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (heard.length() == 0) {
			l.onError(new SpeechError(2, "no speech heard"));
		} else {
			l.onResult(result(new String[0]), true);
		}
	}

	public void cancel() {
		listener = null;
	}

	private RecognizerResult result(String[] words) {
		try {
			JSONArray ws = new JSONArray();
			for (String w : words) {
				ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", w))));
			}
			return new RecognizerResult(new JSONObject().put("ws", ws).toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}

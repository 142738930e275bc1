/* Stand-in for the cloud speech recogniser's result (not rebuilt; see SpeechRecognizer): its JSON text. */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}

/* Stand-in for the cloud speech service's set-up (not rebuilt; see SpeechRecognizer). */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}

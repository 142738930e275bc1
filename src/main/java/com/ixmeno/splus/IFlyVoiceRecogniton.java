/*
 * Speech-to-text on top of the cloud SpeechRecognizer, feeding its events into the callbacks
 * inherited from BaseVoiceRecogniton. Init must run first: it creates the recognizer and sets its
 * language and audio parameters, plus the cache file where captured audio is saved. StartRecord
 * and StopRecord drive a session. mRecoListener relays each partial text, volume level and error
 * through OnResult and OnVolumnChanged.
 */
package com.ixmeno.splus;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

public class IFlyVoiceRecogniton extends BaseVoiceRecogniton {

	private SpeechRecognizer mIat;
	private String mVoiceStoragePath;
	private final String IFLY_APP_ID = "YOUR_IFLY_APP_ID";
	
	private RecognizerListener mRecoListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			;
		}

		@Override
		public void onEndOfSpeech() {
			;
		}

		@Override
		public void onError(SpeechError error) {
			
			// Errors are reported with the first flag true and also marked as last, so the caller
			// sees the session end.
			OnResult(true, 
					String.format("ily recognition error,%s", error.getPlainDescription(true)), 
					true);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			;
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// JsonParser reduces each JSON result to plain text, and isLast marks the final chunk.
			String text = JsonParser.parseIatResult(results.getResultString());
			OnResult(false, text, isLast);
		}

		@Override
		public void onVolumeChanged(int volume) {
			OnVolumnChanged(volume);
		}
	};
	
	@Override
	public void Init(Context context) {
		SpeechUtility.createUtility(context, "appid="+IFLY_APP_ID);
		mIat = SpeechRecognizer.createRecognizer(context, null);
		mIat.setParameter("sample_rate", "8000");
		mIat.setParameter("vad_bos", "2000");
		mIat.setParameter("vad_eos", "700");
		mIat.setParameter("domain", "iat");
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin ");
		
		mVoiceStoragePath = context.getCacheDir().getAbsolutePath() + "/iflysave.pcm";
		mIat.setParameter("asr_audio_path", mVoiceStoragePath);
	}

	@Override
	public void StartRecord() {
		int ret = mIat.startListening(mRecoListener);
		// A non-zero code means listening never started, and it is reported through the same error
		// path as recognizer errors.
		if (ret != 0) {
			this.OnResult(true, 
					String.format("ifly start lisnening failed code %d", ret ), 
					true);
		}
	}

	@Override
	public void StopRecord(boolean continueRecogize) {
		// false discards the session through cancel; true calls stopListening, which ends capture
		// while the recognizer can still deliver results.
		if (!continueRecogize) {
			mIat.cancel();
		} else {
			mIat.stopListening();
		}
	}

	@Override
	public String GetVoiceFilePath() {
		return mVoiceStoragePath;
	}

}

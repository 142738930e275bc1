/*
 * Shows a splash image, then after a delay opens the app's main activity and closes itself. The
 * image name and delay come from the SDK config's channel bundle. Without a config or bundle,
 * nothing is scheduled and the splash stays open.
 */
package cn.qualemex.framework.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageView;

import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEXSdkConfig;

public class MEFrameWelcomeActivity extends FragmentActivity {
	private static final String INTENT_ACTION = "atme.cp.MainActivity";
	private Handler mHandler;
	private ImageView mImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MEResourceUtil.getLayout(this,"me_welcome_activity"));
		mImageView = (ImageView)findViewById(MEResourceUtil.getId(this,"me_welcome_image"));
		//设置闪屏图片和显示时间
		MEXSdkConfig.Config config = MEXSdkConfig.getInstance().getmConfig();
		if(config != null && config.getChannelbundle() != null){
			String welcomeImg = config.getChannelbundle().getString("welcomeImg");
			String time = config.getChannelbundle().getString("time");
			// The delay is in milliseconds and defaults to 1000 when "time" is missing or empty,
			// so "2500" waits 2.5 seconds.
			int showTime = 1000;
			if(!MEUtils.isNullOrEmpty(time)){
				showTime = Integer.parseInt(time);
			}
			if(!MEUtils.isNullOrEmpty(welcomeImg)){
				mImageView.setImageResource(MEResourceUtil.getDrawable(this, welcomeImg));
			}
			mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// The package name is appended directly to the action, so each app that has a
					// matching filter receives its own launch.
					Intent intent = new Intent(INTENT_ACTION + getPackageName());
					startActivity(intent);
					// Finishing here keeps the splash out of the back stack.
					finish();
				}
			};
			mHandler.sendEmptyMessageDelayed(1, showTime);
		}
	}

	/**
	 * Back is ignored, so the splash can't be dismissed before the delayed launch.
	 */
	@Override
	public void onBackPressed() {
		
	}

	/**
	 * A splash torn down before the delay (e.g. on rotation) leaves the launch to its new instance.
	 */
	@Override
	protected void onDestroy() {
		if(mHandler != null){
			mHandler.removeMessages(1);
		}
		super.onDestroy();
	}

	
}

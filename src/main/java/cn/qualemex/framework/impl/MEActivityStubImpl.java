/*
 * The ATME channel's activity stub: when the game activity is created it initializes the account
 * SDK MESdk with the framework's init values, and hands MESdk's init result to the framework.
 */
package cn.qualemex.framework.impl;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.interfaces.MECommonCallback;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.sdk.MEActivityStubBase;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.framework.sdk.MEGameProxy;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.model.MEConfig;

public class MEActivityStubImpl extends MEActivityStubBase {

	@Override
	public void onCreate(Activity mainActivity) {
		super.onCreate(mainActivity);
		MEConfig config = new MEConfig();
		config.setmServer(MEFrameVar.mServer);
		config.setmIsDebug(MEFrameVar.enableDebug);
		config.setmGameId(MEFrameVar.mGameId);
		config.setmOrientation(MEFrameVar.mOrientation);
		config.setmSignKey(MEFrameVar.mSignKey);
		config.setmChannelBundle(MEFrameVar.mBundle);
		config.setmAdvertiseId(MEFrameVar.mAdvertiseId);
		MESdk.getInstance().init(mainActivity, config, new MECommonCallback() {
			@Override
			public void onResult(MEResult result, Bundle bundle) {
				MEGameProxy.getInstance().initCallback(result);
			}
		});
	}
}

/*
 * Init outcome. PayManager itself reports 6004 through initFaile when no channel implementation
 * loads.
 */
package com.android.splus.sdk.apiinterface;

import org.json.JSONObject;

/**
 * 初始化回调：6001 成功，6002-6005 失败
 */
public interface InitCallBack {
	void initSuccess(int code, JSONObject apkverJson);

	void initFaile(int code, String msg);
}

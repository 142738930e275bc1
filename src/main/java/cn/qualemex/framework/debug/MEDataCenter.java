/*
 * Collects what the player does (start, server entered, game coins used, role info) as events and
 * posts them to the data-reporting path of the server in batches: at once when batchSize events
 * wait, and every interval ms.
 */
package cn.qualemex.framework.debug;

import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.framework.sdk.MEFrameServerConfig;
import cn.qualemex.framework.sdk.MEFrameVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MEDataCenter {
	private static MEDataCenter sInstance = null;

	public static MEDataCenter getInstance() {
		if (sInstance == null) {
			sInstance = new MEDataCenter();
		}
		return sInstance;
	}

	private MEDataCenter() {
	}

	private Context mContext;
	private int mBatchSize;
	private Timer mTimer;
	private final List<JSONObject> mEvents = new ArrayList<JSONObject>();

	/**
	 * @param batchSize 攒够多少条立即上报
	 * @param interval  定时上报的间隔（毫秒）
	 */
	public synchronized void init(Context context, int batchSize, long interval) {
		mContext = context;
		mBatchSize = batchSize;
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {
			public void run() {
				post();
			}
		}, interval, interval);
	}

	/** 启动游戏 */
	public void logActive() {
		log("active", null);
	}

	/** 进入游戏服务器 */
	public void initServer() {
		Bundle data = new Bundle();
		data.putString("serverId", MEFrameVar.mServiceId);
		data.putString("serverName", MEFrameVar.mServiceName);
		log("server", data);
	}

	/** 消耗游戏币 */
	public void use(Bundle data) {
		log("use", data);
	}

	/** 角色信息 */
	public void postRoleInfo(Bundle data) {
		log("role", data);
	}

	private synchronized void log(String event, Bundle data) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("event", event);
			jo.put("time", MEUtils.timestamp());
			jo.put("uid", MEFrameVar.mUser.uid);
			if (data != null) {
				for (String key : data.keySet()) {
					jo.put(key, data.get(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mEvents.add(jo);
		if (mEvents.size() >= mBatchSize) {
			post();
		}
	}

	private synchronized void post() {
		// Nothing is sent before init.
		if (mEvents.isEmpty() || mContext == null) {
			return;
		}
		Bundle params = new Bundle();
		MEFrameCore.addCommonInfo(mContext, params);
		params.putString("data", new JSONArray(mEvents).toString());
		mEvents.clear();
		params.putString("sign", MEUtils.genSign(params, MEFrameVar.mSignKey));
		new MEHttpClient().postAsync(MEFrameServerConfig.dataReportUrl, params, null);
	}
}

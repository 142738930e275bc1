/*
 * Builds signed requests to the framework server for ordering, login, game configuration,
 * invitation-code checks and order queries. Each request is posted asynchronously through
 * MEHttpClient, and the JSON reply becomes an MEResult plus a Bundle of fields for the caller's
 * MEDelegate.CommonResult. Every request starts from addCommonInfo, which reads device and game
 * fields and MEFrameVar. addCommonInfoWithPrivate also reads the user and server fields, so
 * MEFrameVar.mUser and the server id must be set first. One lazily created instance is shared, and
 * initAd retries through a counter held on that instance.
 */
package cn.qualemex.framework.sdk;

import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.net.MEResponseJson;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.utils.MEFrameDevice;
import cn.qualemex.framework.utils.MEFrameUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MEFrameCore {
	/**
	 * Empty until getGameConfig(delegate) succeeds, then holds the "url" field from its reply; any
	 * reader sees whichever reply came last.
	 */
	public static String getInviteCodeUrl = "";
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MEFrameCore instance()
	{
		if(uniqueInstance == null)
		{
			uniqueInstance = new MEFrameCore();
		}
		return uniqueInstance;
	}
	
	/**
	 * 下单
	 */
	public void getOrder(final MEFrameChannel channel,final String channelParam,final String goodsId,final int amount,final String payExt,final String orderKey,final MEDelegate.CommonResult _delegate)
	{
		
		Bundle params = new Bundle();
		params.putString("zone", MEFrameVar.mServiceId);
		// A null channelParam is sent as an empty string, so the key is always present and always
		// part of the sign input.
		params.putString("channelParam", (channelParam == null) ? "" : channelParam);
		params.putString("amount", String.valueOf(amount));
		params.putString("goodsId", goodsId);
		params.putString("payExt", payExt);
		// Common and private fields go in before signing, so the sign also covers uid, serverId
		// and serverName.
		MEFrameCore.addCommonInfoWithPrivate(MEGameProxy.getInstance().mApplicationContext,params);
		// The sign is computed over the finished bundle and added last, so it is never part of its
		// own input.
		String sign = MEFrameUtils.genGetOrderSign(params, MEFrameVar.mSignKey);
		params.putString("sign", sign);
				
		MEHttpClient hc = new MEHttpClient();
		hc.postAsync(MEFrameServerConfig.frameGetOrderUrl, params, new MEDelegate.HttpRequestDelegate() {
			
			@Override
			public void onComplete(MEResponseJson response) {
				// On success only orderid and channelRet are copied. Otherwise the result carries
				// code -2000 with the server's message and info stays empty.
				MEDataJson dj = new MEDataJson().init(response.bodyString(), true);
				MEResult result;
				Bundle info = new Bundle();
				
				if(dj.isOK())
				{
					info.putString("orderid", dj.getString("orderid"));
					info.putString("channelRet", dj.getString("channelRet"));
					result = MEResult.SUCCESS;
				}
				else
				{
					result = new MEResult(-2000, dj.getResult().getMsg());
				}
								
				if(_delegate != null) _delegate.onComplete(result, info);
			}
		});
	}
	
	/**
	 * 登陆
	 */
	public void login(final Bundle bundle,final MEDelegate.CommonResult _delegate)
	{
		Bundle params = new Bundle();
		// The whole login payload becomes one JSON string sent as "data". The sign is the md5 of
		// that exact string followed by the sign key.
		String para = getLoginSuccString(bundle);
		params.putString("data", para);
		String sign = MEFrameUtils.md5(para + MEFrameVar.mSignKey);
		params.putString("sign", sign);
		
		
		// Bundle keeps one value per key, so this value replaces the sign stored just above.
		params.putString("sign", MEUtils.md5(para + MEFrameVar.mSignKey));
		
		MEHttpClient hc = new MEHttpClient();
		hc.postAsync(MEFrameServerConfig.frameLoginUrl, params, new MEDelegate.HttpRequestDelegate() {
			
			@Override
			public void onComplete(MEResponseJson response) {
				MEDataJson dj = new MEDataJson().init(response.bodyString(), true);
				Bundle info = new Bundle();
				// uid, name and token are filled only on success, but the delegate always gets
				// dj.getResult(). Callers must check the result before reading info.
				if(dj.isOK())
				{
					info.putString("uid", dj.getString("uid"));
					info.putString("name", dj.getString("name"));
					info.putString("token", dj.getString("token"));
				}
				
				if(_delegate != null)_delegate.onComplete(dj.getResult(), info);
			}
		});
	}
	
	/*
	 * 设置服务器信息
	 */
	public void initServer(final Context cxt,String serverId,String serverName,final MEDelegate.CommonResult _delegate)
	{
		
		// These globals are read later by addCommonInfoWithPrivate, so they must be set before
		// getOrder, queryOrder or the ckey-based getGameConfig.
		MEFrameVar.mServiceId = serverId;
		MEFrameVar.mServiceName = serverName;		
		
		MEDataCenter.getInstance().initServer();
		
		// The delegate is called synchronously and without a null check, so it must not be null.
		_delegate.onComplete(MEResult.SUCCESS);
				
	}
	
	/**
	 * 初始化广告
	 */
	private static final String INIT_AD = "initAd";
	/**
	 * Failures counted under INIT_AD since the last success: the first failure stores 1. Failures
	 * 1 to 5 each schedule a new attempt, and the sixth stores 6 and stops, so there are at most
	 * five retries.
	 */
	private static final int MAX_RETRY_TIME = 5;
	/**
	 * Delay in milliseconds before each retry.
	 */
	private static final int RETRY_DELAY = 3000;
	private HashMap<String, Integer> reTryMap = new HashMap<String, Integer>();
	public void initAd(final Context cxt,final String uid)
	{
		Bundle params = new Bundle();
		MEFrameCore.addCommonInfo(cxt, params);
		
		MEHttpClient hc = new MEHttpClient();
		hc.getAsync(MEFrameServerConfig.initAdUrl, null, params, new MEDelegate.HttpRequestDelegate() {
			
			@Override
			public void onComplete(MEResponseJson response) {
				MEDataJson dj = new MEDataJson().init(response.bodyString(), true);
				// Nothing in a successful reply is used; it only clears the failure count.
				if(dj.isOK())
				{
					reTryMap.remove(INIT_AD);
				}
				else
				{
					//尝试重连
					int count = 1;
					if(reTryMap.containsKey(INIT_AD) && reTryMap.get(INIT_AD) != null)
					{
						count = reTryMap.get(INIT_AD) + 1;
					}
					reTryMap.put(INIT_AD, count);
					
					if(count <= MAX_RETRY_TIME)
					{
						// Each retry gets its own Timer, so initAd runs again on that timer's
						// thread rather than the caller's; the timer ends with its one task.
						final Timer timer = new Timer();//实例化Timer类
             		   	timer.schedule(new TimerTask(){
             		   		public void run() { 
             		   			timer.cancel();
             		   			MEFrameCore.this.initAd(cxt, uid);
             		   		}
						}, RETRY_DELAY);
					}
								
				}
			}
		});
		
	}
	
	/*
	 * 记录用户的资产使用情况
	 */
	
	public void use(String goodsId,String goodsName,String goldAmount)
	{
		Bundle bundle = new Bundle();
		bundle.putString("goodsId", goodsId);
		bundle.putString("goodsName", goodsName);
		bundle.putString("goldAmount", goldAmount);
		// Only packs the fields and hands them to MEDataCenter; nothing is sent from here.
		MEDataCenter.getInstance().use(bundle);
	
	}
	
	
	public void getGameConfig(final MEDelegate.CommonResult delegate)
	{
		Bundle params = new Bundle();
		params.putString("game",MEFrameVar.mGameId);
		params.putString("adChannelId",MEFrameVar.mAdvertiseId);
		params.putString("uid",MEFrameVar.mUser.uid);
		params.putString("platform",MEFrameVar.mChannel.name);
		// Unlike the other requests, this sign uses a literal key rather than MEFrameVar.mSignKey,
		// over just the four fields above.
		params.putString("sign",MEUtils.genSign(params, "YOUR_SIGN_KEY"));
		
		MEHttpClient hc = new MEHttpClient();
		hc.postAsync(MEFrameServerConfig.getGameConfigUrl, params, new MEDelegate.HttpRequestDelegate() {
			
			@Override
			public void onComplete(MEResponseJson response) {
				MEDataJson dj = new MEDataJson().init(response.bodyString(), true);
				Bundle info = new Bundle();
				if(dj.isOK())
				{
					getInviteCodeUrl = dj.getString("url");
					// needCode is passed through as the server's string without interpretation.
					info.putString("needCode", dj.getString("needCode"));
					
				}
				if(delegate != null)delegate.onComplete(dj.getResult(), info);
			}
		});
	}
	
	
	public void checkInvicationCode(String code,final MEDelegate.CommonResult delegate)
	{
		Bundle params = new Bundle();
		// The common info already holds game and platform; the puts below store the same values
		// again under those keys. adChannelId is an extra key beside the common adId.
		addCommonInfo(MEGameProxy.getInstance().mApplicationContext, params);
		params.putString("game",MEFrameVar.mGameId);
		params.putString("adChannelId",MEFrameVar.mAdvertiseId);
		params.putString("uid",MEFrameVar.mUser.uid);
		params.putString("platform",MEFrameVar.mChannel.name);
		// The invitation code is sent under the key cardNum.
		params.putString("cardNum",code);
		params.putString("sign",MEUtils.genSign(params, "YOUR_SIGN_KEY"));
		
		MEHttpClient hc = new MEHttpClient();
		hc.postAsync(MEFrameServerConfig.checkInvicationCodeUrl, params, new MEDelegate.HttpRequestDelegate() {
			
			@Override
			public void onComplete(MEResponseJson response) {
				MEDataJson dj = new MEDataJson().init(response.bodyString(), true);
				Bundle info = new Bundle();
				// Nothing is copied on success, so the caller gets only the result and an empty
				// Bundle.
				if(dj.isOK())
				{
				}
				if(delegate != null)delegate.onComplete(dj.getResult(), info);
			}
		});
	}
	
	
	public void getGameConfig(final Context context, String ckey, final MEDelegate.CommonResult delegate) {
		
			Bundle params = new Bundle();
			params.putString("ckey", ckey);
			params.putString("game", MEFrameVar.mGameId);
			params.putString("adChannelId", MEFrameVar.mAdvertiseId);
			MEFrameCore.addCommonInfoWithPrivate(context, params);			
			params.putString("sign", MEUtils.genSign(params, MEFrameVar.mSignKey));
			
			MEHttpClient hc = new MEHttpClient();
			hc.postAsync(MEFrameServerConfig.gameConfigUrl, params, new MEDelegate.HttpRequestDelegate() {
				
				@Override
				public void onComplete(MEResponseJson response) {
					MEDataJson dj = new MEDataJson().init(response.bodyString(), true);
					Bundle info = new Bundle();
					
					if(dj.isOK())
					{
						// The whole info object is handed back as JSON text under "data" for the
						// caller to parse.
						info.putString("data", dj.infoJO().toString());
						
					}
					if(delegate != null)delegate.onComplete(dj.getResult(), info);
				}
			});
						
	}
	
	public void queryOrder(final Context context, String orderId, final MEDelegate.CommonResult delegate) {
		
			Bundle params = new Bundle();
			params.putString("orderId", orderId);
			params.putString("game", MEFrameVar.mGameId);
			MEFrameCore.addCommonInfoWithPrivate(context, params);
			params.putString("sign", MEUtils.genSign(params, MEFrameVar.mSignKey));
			
			MEHttpClient hc = new MEHttpClient();
			hc.postAsync(MEFrameServerConfig.queryOrderUrl, params, new MEDelegate.HttpRequestDelegate() {
				
				@Override
				public void onComplete(MEResponseJson method) {
					MEDataJson dj = (MEDataJson)(new MEDataJson()).init(method.bodyString(), true);
					Bundle info = new Bundle();
					
					if(dj.isOK())
					{
						// A missing status defaults to "0", so only an exact "1" marks success.
						// When the request fails, is_order_success is absent rather than false.
						final String status = dj.getString("status", "0");
						if("1".equals(status))
							info.putBoolean("is_order_success", true);
						else
							info.putBoolean("is_order_success", false);						
					}
					if(delegate != null)delegate.onComplete(dj.getResult(), info);
				}
			});
						
	}
	
	
	
	
	
	private static MEFrameCore uniqueInstance = null;
	private MEFrameCore(){}	
	
	/**
	 * Fills the fields shared by every request. Because time comes from MEFrameUtils.timestamp(),
	 * the signed parameter set can differ between otherwise equal calls.
	 */
	public static void addCommonInfo(Context cxt,Bundle bundle)
	{
		bundle.putString("game", MEFrameVar.mGameId);
		bundle.putString("time", MEFrameUtils.timestamp());
		bundle.putString("adId", MEFrameVar.mAdvertiseId);
		// Dereferences MEFrameVar.mChannel, so the channel must be set before any request is
		// built.
		bundle.putString("platform", MEFrameVar.mChannel.name);
		bundle.putString("ip", MEFrameDevice.getIPAddress(true));
		bundle.putString("apiVersion", "1.0");
		bundle.putString("deviceId", MEFrameDevice.getOpenUDID(null));
		bundle.putString("deviceType", "1");
		bundle.putString("deviceModel", MEFrameDevice.getDeviceModel());
		bundle.putString("macAdress", MEFrameDevice.getMACAddress(null));
		bundle.putString("osVersion", MEFrameDevice.getDeviceVersion());
		
		bundle.putString("sdkVersion", "1.1.8");
		
		bundle.putString("gameVersion", MEFrameDevice.getGameVersion(null));
		bundle.putString("appVersion", MEFrameVar.mGameVersion);
		bundle.putString("bundleId", MEFrameDevice.getGamePkgName(null));
		
		// 添加wifi ssid
		bundle.putString("wifiSsid",MEFrameDevice.getWifiSSID(cxt));
		
		
		//添加是否是测试模式的标识
		bundle.putString("is_debug", MEFrameVar.enableDebug?"1":"0");
		
		//imei
		bundle.putString("imei",MEFrameDevice.getLocalDeviceId(cxt));
	}
	
	public static void addCommonInfoWithPrivate(Context cxt,Bundle bundle)
	{
		addCommonInfo(cxt,bundle);
		// Reading mUser.uid throws NullPointerException if no user has been set yet.
		bundle.putString("uid", MEFrameVar.mUser.uid);
		bundle.putString("serverId", MEFrameVar.mServiceId);
		bundle.putString("serverName", MEFrameVar.mServiceName);
	}
	
	public String getLoginSuccString(Bundle args)
	{
		// Output shape: the caller's entries are serialized to a JSON string stored under
		// channelParam, and the common fields sit at the top level beside it.
		JSONObject jo = new JSONObject();
		try
		{
			JSONObject jpara = new JSONObject();
			if(args != null)
			{
				for(String key : args.keySet())
				{
					jpara.put(key, args.get(key));
				}
			}
			// channelParam holds a string, not a nested object, so the server must parse it a
			// second time.
			jo.put("channelParam", jpara.toString());
			
			// 复用传入的bundle收集公共参数
			if(args == null)
				args = new Bundle();
			else
				args.clear();
			// The caller's Bundle is cleared and refilled with the common fields. After this call
			// it no longer holds the entries it was passed with.
			addCommonInfo(MEGameProxy.getInstance().mApplicationContext, args);
			for(String key : args.keySet())
			{
				jo.put(key, args.get(key));
			}
		}catch(JSONException e)
		{
			// On a JSONException the trace is printed and whatever was put so far is still
			// returned.
			e.printStackTrace();
		}
		
		return jo.toString();
	}
}

/*
 * Static bridge between the Unity game and the PayManager SDK. Each underscore method is called
 * from the game and forwards to PayManager. Results return by UnitySendMessage to the object named
 * by SplusUnityPlayerActivity.getGameName, mostly as JSON with a string code, msg and sysType "2".
 * Shared static state ties the calls together: isInitSDK holds login back until init reports 6001,
 * mActivity keeps the activity from the latest login call for later SDK calls, and uid remembers
 * the last account so a new login can flag a switch.
 */
package com.peltarex.unity3d.game;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.splus.sdk.apiinterface.FuctionManager;
import com.android.splus.sdk.apiinterface.InitCallBack;
import com.android.splus.sdk.apiinterface.LoginCallBack;
import com.android.splus.sdk.apiinterface.LogoutCallBack;
import com.android.splus.sdk.apiinterface.No3ExitLinstenter;
import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.android.splus.sdk.apiinterface.RechargeCallBack;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.UserAccount;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SplusUnitySDKMethod {
	
	/**
	 * Reset on every init call and on failure; only initSuccess with code 6001 sets it true.
	 */
	private static boolean isInitSDK = false;
	
	private static String TAG = "SplusUnitySDKMethod";
	
	static Handler handler = null;

	/**
	 * Fetched lazily from the activity; if getHander returns null, the next call asks again.
	 */
	public static Handler getHandler() {
		if (handler == null) {
			handler = SplusUnityPlayerActivity.getHander();
		}
		return handler;
	}
	
	/**
	 * Counts successful logins that carry a non-null account; it is only logged.
	 */
	static int num = 0;
	//当前的帐号id
	private static  String uid = "";
	public static void _splusInit(Activity activity,int mGameid,String mAppkey,int orient){
		 isInitSDK = false;
		 // Example: orient 1 is passed to init as 2, and any other value is passed as 1.
		 int mOrient ;
		if(orient == 1){
			 mOrient = 2;
		}else{
			 mOrient = 1;
		}
		SDKLog.d(TAG, "_splusInit");
		PayManager.getInstance().init(activity, mGameid, mAppkey ,new InitCallBack() {

			// 初始化成功
			@Override
			public void initSuccess(int code, JSONObject apkverJson) {
				
				SDKLog.d(TAG,"initSuccess:code" + code);
				// Capabilities are sent on both success and failure, so Unity receives on_init_sdk
				// before on_init_success or on_init_failed.
				_functionSDK();
				// Any other success code only sends capabilities; no on_init_success is sent and
				// login stays held back.
				if(6001 == code){
					isInitSDK = true;
					Log.d(TAG, "SDLActivity.onActiveSuccess");
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("code", String.valueOf(6001));
						jsonObject.put("msg","Successfully initialized");
						jsonObject.put("sysType", "2");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnitySendMessage("on_init_success",jsonObject.toString());
				}

			}
			//初始化失败
			@Override
			public void initFaile(int code,String msg) {
				String message;
				isInitSDK = false;
				_functionSDK();
				SDKLog.d(TAG,"initFaile:code" +  code);
				// Only 6002 and 6003 get their own messages, but the numeric code is still passed
				// on so Unity can tell the other codes apart.
				switch(code){
				case 6002:
					message= "Initialization failed";
					break;
				case 6003:
					message= "Initialization cancelled";
					break;
				case 6004:
					message= "Initialization of the exception";
					break;
				case 6005:
					message= "Initialization of the exception";
					break;
				default:
					message= "Initialization of the exception";
				}
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("code", String.valueOf(code));
					jsonObject.put("msg",message);
					jsonObject.put("sysType", "2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnitySendMessage("on_init_failed",jsonObject.toString());
				SDKLog.d(TAG, "initFaile :code = "+code+"   message:"+message);
			}

		},
				true, mOrient);
	}
	
	/**
	 * 调用unity3d 的方法
	 * @param methodName
	 * @param msg
	 */
	public static void UnitySendMessage(final String methodName,final String msg ){
		// Calls the named method on the Unity object that the activity names, with msg as its
		// single string argument.
		UnityPlayer.UnitySendMessage(SplusUnityPlayerActivity.getGameName(), methodName,msg);
	}
	/**
	 * Assigned only in _splusLogin; loginSuccess, _on_ShowMoreGame and _on_Exit_OnDestory all use
	 * it, so they act on the activity from the most recent login call.
	 */
	static Activity mActivity = null ;
	public static void _splusLogin(Activity activity){
		SDKLog.d(TAG,"isInitSDK :  "+isInitSDK);
		mActivity = activity;
		if((isInitSDK == true)){
			SDKLog.d(TAG, "_splusLogin");
			PayManager.getInstance().login(activity, loginCallBack);
		}else{
			// SDK 未初始化完成，稍后重试登陆
			getHandler().sendEmptyMessageDelayed(1,500);
		}
	}

	public static void _on_Pause(){
		System.out.println("on_pause :on_pause STATE");
		UnitySendMessage("on_pause","on_pause");
		System.out.println("on_pause :on_pause END");
	}
	
	public static void _on_Resume(){
		System.out.println(" onResume :on_resume START");
		UnitySendMessage("on_resume","on_resume");
		System.out.println("onResume :on_resume END");
	}

	/**
	 * 切换账号
	 * @param activity 当前的activity
	 */
	public static void _switchAccountSDK(Activity activity) {
		// Reuses loginCallBack, so a switch arrives as on_login_success, with ischangeAccount
		// computed against the previous uid.
		PayManager.getInstance().switchAccountSDK(activity, loginCallBack);// 切换账号
	}

	
	public static void _enterUser(Activity activity){
		// A logout from inside the user center reports on_logout, the same as _logout.
		PayManager.getInstance().enterUserCenter(activity,  new LogoutCallBack() {
			@Override
			public void logoutCallBack() {
				UnitySendMessage("on_logout","ok");
			}
		});
	}
	
	public static void _enterBBS(Activity activity){
		PayManager.getInstance().enterBBS(activity);
	}
	
	public static void _logout(Activity activity){
		PayManager.getInstance().logout(activity, new LogoutCallBack() {
			@Override
			public void logoutCallBack() {
				UnitySendMessage("on_logout","ok");
			}
		});
	}
	
	public static void _exitGame(Activity activity){
		SDKLog.d(TAG, "public static void _exitGame(Activity activity)");
		PayManager.getInstance().exitSDK(new No3ExitLinstenter() {
			
			@Override
			public void exitCallBack(boolean is3Exit, String exit) {
				SDKLog.d(TAG, "_exitGame is3Exit = " + is3Exit);
				// Unity gets on_exit_click only when is3Exit is false; otherwise nothing is sent.
				if(!is3Exit){
					UnitySendMessage("on_exit_click","ok");
				}
				
			}
		});
		
	}

	public static void _recharge(Activity activity,RechargeBean rechargeBean) {
		//支付
		PayManager.getInstance().rechargeByQuota(activity, rechargeBean, new RechargeCallBack() {
			// 充值成功
			@Override
			public void rechargeSuccess(UserAccount ua) {
				JSONObject jsonObject = new JSONObject();
				try {
					// Success always reports code 1001, whatever the UserAccount holds.
					jsonObject.put("code", String.valueOf(1001));
					jsonObject.put("msg","pay successed");
					jsonObject.put("sysType", "2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SDKLog.d( TAG, jsonObject.toString());
				UnitySendMessage("on_pay_success",jsonObject.toString());
			}

			@Override
			public void rechargeFaile(int code, String msgs) {
				String msg;
				// The SDK's msgs text is ignored; the message comes from the code, and anything
				// other than 1002 or 1003 is reported generically.
				switch(code){
				case 1002:
					msg = "pay failed";
					break;
				case 1003:
					msg = "pay cancelled";
					break;
				default:
					msg = "pay of the exception";
					break;
				}
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("code", String.valueOf(code));
					jsonObject.put("msg",msg);
					jsonObject.put("sysType", "2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SDKLog.d(TAG,jsonObject.toString());
				UnitySendMessage("on_pay_failed",jsonObject.toString());
			}

			@Override
			public void rechargeOrderId(String orderId) {
				SDKLog.d(TAG,"orderId="+orderId);
				// The order id is sent as a plain string, not as JSON.
				UnitySendMessage("on_get_pay_order_id",orderId);
			}
		});
	
	}
	
	static LoginCallBack loginCallBack = new LoginCallBack(){
		/**
		 * 登陆成功回调
		 * 参数 ua  --  返回登陆成功后的基本信息与用户id session信息 ，封装到UserAccount中
		 */
		@Override
		public void loginSuccess(UserAccount ua) {
			SDKLog.d(TAG,"--------------------------isFlag :"+ "loginSuccess " );
			boolean changed = false;
			// A null account sends nothing to Unity.
			if(null != ua){
					String mUid = ua.getUserUid();
					num++;
					// Example: with uid "", a login as "a" gives changed false; a later login as
					// "b" gives true, and "b" again gives false. The first login never counts as a
					// change.
					if(uid != null && !"".equals(uid)){
						if(uid.equals(mUid)){
							changed = false;
						}else if(!uid.equals(mUid)){
							changed = true;
						}
					}
					SDKLog.d(TAG, "SDLActivity.changed:"+changed+"   num:"+num+"  uid: = "+uid+"  mUid:"+mUid);
					// Updated only after the comparison, so the next login is compared with this
					// one.
					uid = mUid;
					String p_id =ua.getPartner_Uid();
					String p_uname = ua.getPartnerUserName();
					String sign = ua.getSign();
					String timeTamp = ua.getTimestamp();
					String channelId = ua.getChannelId();
					String channelLable = ua.getChannelLable();
					SDKLog.d(TAG,"SDLActivity.onLoginSuccess---------------start"
							+ " p_uid:"+p_id+" uid:"+mUid+" p_uname = "+p_uname+"  changed:"+changed);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("ischangeAccount", String.valueOf(changed));
						jsonObject.put("p_uid", p_id);
						// A null name becomes "" so the key stays present, since JSONObject.put
						// with a null value would drop it.
						if(p_uname == null){
							p_uname = "";
						}
						jsonObject.put("p_uname", p_uname);
						jsonObject.put("uid", mUid);
						jsonObject.put("sign",sign);
						jsonObject.put("timestamp", timeTamp);
						jsonObject.put("channelId", channelId);
						jsonObject.put("channelLable", channelLable);
						jsonObject.put("sysType", "2");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 隐藏悬浮按钮
					PayManager.getInstance().creatFloatButton(mActivity, false, 0,0);
					UnitySendMessage("on_login_success",jsonObject.toString());
			}
		
		}
	
		/**
		 * 登陆失败回调
		 * 参数 code  --  回调数值
		 * 参数 msg   --  回调错误信息
		 */
		@Override
		public void loginFaile(int code, String msg) {
			String message = "";
			// Code 8005 is treated as a logout and reported as on_logout rather than as a login
			// failure.
			if(8005 == code){
				SDKLog.d(TAG,"--------------------------"+"SPLUS_LOGIN_LOGOUT"+code);
				UnitySendMessage("on_logout","ok");
				
			}else{
				SDKLog.d(TAG,"--------------------------"+"isFlag :"+ "loginFaile code" + code);
				
				switch(code){
				case 8002:
					message= "Login failed";
					break;
				case 8003:
					message= "Login cancelled";
					break;
				case 8004:
					message= "Login of the exception";
					break;
				default:
					message= "Login of the exception";
				}
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("code", String.valueOf(code));
					jsonObject.put("msg",message);
					jsonObject.put("sysType", "2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SDKLog.d(TAG,jsonObject.toString());
				UnitySendMessage("on_login_failed",jsonObject.toString());
			}
			
			
		}
	
	};
	
	
	public static void _functionSDK(){
		FuctionManager fuctionManager =  PayManager.getInstance().getFuctionManager();
		
		// Nothing is sent when the SDK has no function manager. The flags go in as JSON booleans,
		// unlike the string codes in the other messages.
		if(null != fuctionManager){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("isEnterUserCenter", fuctionManager.isEnterUserCenter());
				jsonObject.put("isEnterBBS", fuctionManager.isEnterBBS());
				jsonObject.put("isExitGame",fuctionManager.isExitGame());
				jsonObject.put("isLogout", fuctionManager.isLogout());
				jsonObject.put("isSwitchAccount", fuctionManager.isSwitchAccount());
				jsonObject.put("isShareSdk", fuctionManager.isShareSdk());
				jsonObject.put("isMoreGame", fuctionManager.isMoreGame());
				jsonObject.put("sysType", "2");
				} catch (JSONException e) {
				e.printStackTrace();
				}
			SDKLog.d(TAG,jsonObject.toString());
			
			UnitySendMessage("on_init_sdk",jsonObject.toString());
		}
	
	}
	
	boolean isbool = false ;
	
	
	public static void _on_ShowMoreGame(){
		SDKLog.d(TAG,"_on_ShowMoreGame");
		// Takes no activity parameter and uses mActivity from the last _splusLogin call.
		PayManager.getInstance().showMoreGame(mActivity);
	}
	
	public static void _on_Exit_OnDestory(){
		System.out.println(" _on_Exit_OnDestory :_on_Exit_OnDestory START");
		// Also relies on mActivity, which only _splusLogin assigns.
		PayManager.getInstance().onDestroy(mActivity);
		System.out.println("_on_Exit_OnDestory :_on_Exit_OnDestory END");
	}
	
}

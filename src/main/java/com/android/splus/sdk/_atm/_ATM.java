/*
 * Connects the game's shared login, payment and lifecycle interface to MEGameProxy through one
 * lazily created instance. setInitBean supplies the Properties that onCreate reads to choose the
 * proxy's game id, sign key and server, and init and rechargeByQuota also read mInitBean, so
 * setInitBean must run first. A proxy login result arrives in meUserListener, which posts message
 * 1 with the token to handler. handler calls loginSuccessSplus, and the LoginCallBack set by login
 * or switchAccount then copies the account into the proxy user and reports mUserModel to the game.
 * State shared across these paths includes activity, mInitBean, splusServer, isLogin,
 * atmLoginCallBack and mServerId.
 */
package com.android.splus.sdk._atm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.qualemex.common.interfaces.MECommonCallback;
import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.sdk.MEGameProxy;

import com.android.splus.sdk.apiinterface.AbstractIPayManager;
import com.android.splus.sdk.apiinterface.FuctionManager;
import com.android.splus.sdk.apiinterface.IPayManager;
import com.android.splus.sdk.apiinterface.InitBean;
import com.android.splus.sdk.apiinterface.InitCallBack;
import com.android.splus.sdk.apiinterface.LoginCallBack;
import com.android.splus.sdk.apiinterface.LogoutCallBack;
import com.android.splus.sdk.apiinterface.No3ExitLinstenter;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.android.splus.sdk.apiinterface.RechargeCallBack;
import com.android.splus.sdk.apiinterface.RechargeOriderCallBack;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.UserAccount;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class _ATM extends AbstractIPayManager implements IPayManager {
    private static final String TAG = "_ATM";
    /**
     * Default "0" matches neither id below, so onCreate uses the else branch unless the properties
     * give another value.
     */
    private String splusGameId = "0";
    /**
     * Compared with splusGameId in onCreate; equality selects the "inception" game id and its sign
     * key.
     */
    private String inceptionGameId = "1000002";
    /**
     * Equality with splusGameId selects the "inception_2" game id and its own sign key.
     */
    private String inceptionYYBGameId = "1000009";
    /**
     * Stays empty until onCreate runs; the value "test" selects the TEST server in onCreate and
     * serverType "-1" in handler.
     */
    private String splusServer = "";

    private _ATM() {
    }

    private static _ATM _mAtm;

    /**
     * Lazily builds the single instance, checking again under the class lock so two first callers
     * racing here still create only one object.
     */
    public static _ATM getInstance() {
        if (_mAtm == null) {
            synchronized (_ATM.class) {
                if (_mAtm == null) {
                    _mAtm = new _ATM();
                }
            }
        }
        return _mAtm;
    }

    @Override
    public void onCreate(Activity activity) {
        // The superclass hook runs first, then the proxy is configured and initialised.
        super.onCreate(activity);
        SDKLog.d(TAG, "onCreate");
        // This stored activity is the one later used by exitSDK, onActivityResult and the
        // handler's message 2 and 3 calls.
        this.activity = activity;
        isInit = true;
        // If no properties were set, both fields keep their defaults. A missing splusServer
        // becomes "0", which is not "test", so the CN server is used.
        if (null != mProperties) {
            splusGameId = (null == mProperties.getProperty("splusGameId")) ? "0" : mProperties.getProperty("splusGameId");
            splusServer = (null == mProperties.getProperty("splusServer")) ? "0" : mProperties.getProperty("splusServer");
        }
        SDKLog.d(TAG, "--------------->splusGameId = " + splusGameId + "  splusServer=" + splusServer);

        MEFrameConfig frameConfig = new MEFrameConfig();
        //设置渠道、Game ID 和 Sign key
        frameConfig.setmChannel(MEFrameChannel.ATME);
        //设置sdk内部Log 日志开关
        frameConfig.setmIsDebug(true);
        //设置游戏当前版本号
        frameConfig.setmGameVersion("1.0.7");
        // Example: splusGameId "1000009" gives "inception_2"; "1000002", "0" or any other value
        // gives "inception".
        if (splusGameId.equals(inceptionGameId)) {
            frameConfig.setmGameId("inception");
            frameConfig.setmSignKey("YOUR_SIGN_KEY");
        } else if (splusGameId.equals(inceptionYYBGameId)) {//应用宝
            frameConfig.setmGameId("inception_2");
            frameConfig.setmSignKey("YOUR_YYB_SIGN_KEY");
        } else {
            frameConfig.setmGameId("inception");
            frameConfig.setmSignKey("YOUR_SIGN_KEY");
        }
        if (splusServer.equals("test")) {
            frameConfig.setmServer(MEEnumHub.MEServer.TEST);//测试版
        } else {
            frameConfig.setmServer(MEEnumHub.MEServer.CN);//正式版
        }

        SDKLog.d(TAG, "mGameId=" + frameConfig.getmGameId() + " mServer=" + frameConfig.getmServer());

        //设置游戏横竖屏
        frameConfig.setmOrientation(MEEnumHub.MEOrientation.ORIENTATION_LANDSCAPE);

        //初始化
        MEGameProxy.getInstance().init(activity, frameConfig, new MECommonCallback() {
            @Override
            public void onResult(MEResult meResult, Bundle bundle) {
                SDKLog.d(TAG, "MEGameProxy.getInstance().init: onResult =" + meResult.isOK());
                FuctionManager.getFuctionManager().setEnterUserCenter(MEGameProxy.getInstance().isHasUserCenter());
                FuctionManager.getFuctionManager().setSwitchAccount(MEGameProxy.getInstance().isSupportChangeAccount(activity, null));
                FuctionManager.getFuctionManager().setLogout(MEGameProxy.getInstance().isSupportLogout(activity, null));
                FuctionManager.getFuctionManager().setMoreGame(MEGameProxy.getInstance().isNeedShowMoreGame(activity));
                if (!meResult.isOK()) {
                    if (null != mInitCallBack) {
                        mInitCallBack.initFaile(6002, null);
                    }
                }
            }
        });
        // The listener is registered before the proxy's onCreate. Login and logout outcomes reach
        // this class only through it, because every proxy login call passes a null callback.
        MEGameProxy.getInstance().setUserListener(activity, meUserListener);
        MEGameProxy.getInstance().onCreate(activity);
    }

    private Activity activity;
    private Properties mProperties;
    private InitBean mInitBean;
    private InitCallBack mInitCallBack;
    boolean isInit = true;
    boolean isLogin = false;

    @Override
    public void setInitBean(InitBean initBean) {
        // A null InitBean throws NullPointerException on the next line. The properties read here
        // are what onCreate consults.
        mInitBean = initBean;
        mProperties = mInitBean.getProperties();
    }

    @Override
    public void init(Activity mActivity, Integer gameID, String appKey, InitCallBack mInitCallBack, boolean isLandscape, Integer giveUp) {
        SDKLog.d(TAG, "init");
        // Kept so the init callback in onCreate can report a proxy init failure.
        this.mInitCallBack = mInitCallBack;
        // When initSplus reports back, success 6001 goes to the game and message 2 is posted, so
        // the handler then asks the proxy for its first game config.
        mInitBean.initSplus(mActivity, mInitCallBack, new InitBean.InitBeanSuccess() {
            @Override
            public void initBeaned(boolean isInitBeanSuccess) {
                mInitCallBack.initSuccess(6001, null);
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        });
        isInit = true;
    }

    LoginCallBack atmLoginCallBack;

    @Override
    public void login(Activity activity, LoginCallBack mCallBack) {
        // Saved so meUserListener can report login failures and logouts to the game long after
        // this call returns.
        atmLoginCallBack = mCallBack;
        final LoginCallBack loginCallBack = mCallBack;
        // The wrapper takes the account the base class produces after loginSuccessSplus, gives its
        // partner uid, name and channel token to the proxy user, and reports the inherited
        // mUserModel to the game.
        setLoginCallBack(new LoginCallBack() {
            @Override
            public void loginSuccess(UserAccount user) {
                SDKLog.d(TAG, "token = " + user.getChannelToken());
                MEGameProxy.getInstance().getUser().setUserInfo(user.getPartner_Uid(), user.getPartnerUserName(), user.getChannelToken());
                loginCallBack.loginSuccess(mUserModel);
            }

            @Override
            public void loginFaile(int code, String msg) {
                loginCallBack.loginFaile(code, msg);
            }
        });
        // logins does not use the callback; the outcome comes back through meUserListener and then
        // the wrapper above.
        logins(activity, mCallBack);
    }

    public void logins(final Activity activity, LoginCallBack mCallBack) {
        SDKLog.d(TAG, "logins-----------------------------");
        // The proxy login runs on the UI thread, and its null callback means the result arrives
        // only in meUserListener.onLogin.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //登录
                MEGameProxy.getInstance().login(activity, null);
                SDKLog.d(TAG, "login(activity, null)");
            }
        });
    }

    @Override
    public void gameGoodsUse(Activity activity, final String goodsId, final String goodsName, final String goodsPrice) {
        super.gameGoodsUse(activity, goodsId, goodsName, goodsPrice);
        // A null or empty price becomes "0". Any other value must be a plain integer string: "6"
        // gives 6, while "6.5" throws NumberFormatException from parseInt.
        String newGoodsPrice = goodsPrice;
        if (newGoodsPrice == null || "".equals(newGoodsPrice)) {
            newGoodsPrice = "0";
        }
        SDKLog.d(TAG, "MEGameProxy.getInstance().use  goodsId" + goodsId + "  goodsName=" + goodsName + " goodsPrice=" + newGoodsPrice);
        MEGameProxy.getInstance().use(activity, goodsId, goodsName, Integer.parseInt(newGoodsPrice));
    }

    @Override
    public void sendGameStatics(final Activity activity, String serverId, final String serverName, final String roleId, final String roleName, final String roleLevel, final String roleStatus, String extra1, String extra2) {
        super.sendGameStatics(activity, serverId, serverName, roleId, roleName, roleLevel, roleStatus, extra1, extra2);
        SDKLog.d(TAG, "sendGameStatics : serverId =" + serverId + " serverName=" + serverName + " roleId=" + roleId + " roleName=" + roleName + " level=" + roleLevel + " stats=" + roleStatus);
        // Example: serverId "12" gives "s12". The field keeps it for the zoneId sent below.
        mServerId = "s" + serverId;
        SDKLog.d(TAG, "MEGameProxy.getInstance().initServer(activity, mServerId, serverName,new CommonResult() ");
        // Extended role data is submitted only after the proxy accepts the server; on failure
        // nothing is sent.
        MEGameProxy.getInstance().initServer(activity, mServerId, serverName, new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult meResult, Bundle extras) {
                SDKLog.d(TAG, "MEGameProxy.getInstance().initServer onComplete : " + meResult.isOK());
                if (meResult.isOK()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("roleId", roleId);
                    bundle.putString("roleName", roleName);
                    bundle.putString("roleLevel", roleLevel);
                    // roleStatus "2" marks a new role and "3" an upgrade. "1" marks an existing
                    // role and also posts message 3 for the second game config. Any other value
                    // puts neither flag into the bundle.
                    if ("2".equals(roleStatus)) {
                        SDKLog.d(TAG, "IS_NEW_ROLE = true");
                        bundle.putString("isNewRole", "true");
                        bundle.putString("isUpgrade", "false");
                    } else if ("1".equals(roleStatus)) {
                        SDKLog.d(TAG, "IS_NEW_ROLE = false");
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                        bundle.putString("isUpgrade", "false");
                        bundle.putString("isNewRole", "false");
                    } else if ("3".equals(roleStatus)) {
                        SDKLog.d(TAG, "IS_UPGRADE = true");
                        bundle.putString("isUpgrade", "true");
                        bundle.putString("isNewRole", "false");
                    }
                    bundle.putString("zoneId", mServerId);
                    bundle.putString("zoneName", serverName);
                    SDKLog.d(TAG, "submitExtendData: bundle = " + bundle.toString());
                    MEGameProxy.getInstance().submitExtendData(activity, bundle);
                }
            }
        });
    }

    @Override
    public void recharge(Activity activity, RechargeBean rechargeBean, RechargeCallBack mCallBack) {
        // Both recharge entry points share the same fixed-amount flow and the same callback.
        rechargeByQuota(activity, rechargeBean, mCallBack);
    }

    RechargeBean mRechargeBean = null;
    float money = 0.0f;
    String mServerId = "";

    @Override
    public void rechargeByQuota(final Activity activity, final RechargeBean rechargeBean, final RechargeCallBack rechargeCallBack) {
        // With a null bean nothing happens and the callback is never called.
        if (rechargeBean != null) {
            // The bean gets the init data before getSplusRecharge builds the order from it.
            rechargeBean.setInitBean(mInitBean);
            final RechargeCallBack rechargeCallBacks = rechargeCallBack;
            final RechargeBean rechargeBeans = rechargeBean;
            // getSplusRecharge returns an order id. That id is passed to payFixed twice, as the
            // order id and as the extra field, together with product name, product id and quantity
            // 1.
            getSplusRecharge(activity, rechargeBeans, rechargeCallBack, new RechargeOriderCallBack() {
                @Override
                public void callBack(String orider) {
                    SDKLog.d(TAG, "orider:" + orider);
                    // money holds the amount before conversion; rounding absorbs float error.
                    // Example: 0.1f * 100 is about 10.0000001 and rounds to 10, and 6.0 gives 600.
                    money = rechargeBeans.getMoney();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 金额以分为单位
                            MEGameProxy.getInstance().payFixed(activity, orider, rechargeBeans.getProductName(), String.valueOf(rechargeBeans.getProductId()), Math.round(money * 100), 1, orider, new MEPayCallBack() {
                                @Override
                                public void onPay(MEResult result) {
                                    SDKLog.d(TAG, "MEGameProxy.getInstance().payFixed:onPay =" + result.isOK() + "   result.getMsg= " + result.getMsg());
                                    // Any proxy failure reaches the game as 1002, whatever
                                    // result.getMsg holds.
                                    if (result.isOK()) {
                                        rechargeCallBacks.rechargeSuccess(mUserModel);
                                    } else {
                                        rechargeCallBacks.rechargeFaile(1002, "充值失败");
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void exitSDK(final No3ExitLinstenter no3ExitLinstenter) {
        final No3ExitLinstenter no3ExitLinstenters = no3ExitLinstenter;
        SDKLog.d(TAG, "exitSDK(final No3ExitLinstenter no3ExitLinstenter");
        // If onCreate has not run, activity is null: no exit UI is shown and the listener is never
        // called.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.d(TAG, "MEGameProxy.getInstance().exit(activity, null, new MEExitCallback() ");
                    MEGameProxy.getInstance().exit(activity, null, new MEExitCallback() {
                        @Override
                        public void onNo3rdExiterProvide() {
                            SDKLog.d(TAG, "MEGameProxy.getInstance().exit : onNo3rdExiterProvide");
                            if (null != no3ExitLinstenters) {
                                no3ExitLinstenters.exitCallBack(false, "");
                            }
                        }

                        @Override
                        public void onExit() {
                            SDKLog.d(TAG, "MEGameProxy.getInstance().exit : onExit");
                            if (null != activity) {
                                activity.finish();
                            }
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setDBUG(boolean logDbug) {
        // Only logs; the proxy's debug flag is fixed to true in onCreate.
        SDKLog.d(TAG, "setDBUG");
    }

    @Override
    public void switchAccount(final Activity activity, final LoginCallBack mCallBack) {
        super.switchAccount(activity, mCallBack);
        atmLoginCallBack = mCallBack;
        // Unlike the wrapper in login, this one reads atmLoginCallBack at call time and checks it
        // for null, so a later login or switchAccount replaces the receiver.
        setLoginCallBack(new LoginCallBack() {
            @Override
            public void loginSuccess(UserAccount user) {
                SDKLog.d(TAG, "switchAccount setLoginCallBack :loginSuccess = " + user.getUserUid());
                SDKLog.d(TAG, "token = " + user.getChannelToken());
                MEGameProxy.getInstance().getUser().setUserInfo(user.getPartner_Uid(), user.getPartnerUserName(), user.getChannelToken());
                if (atmLoginCallBack != null) {
                    atmLoginCallBack.loginSuccess(mUserModel);
                }
            }

            @Override
            public void loginFaile(int code, String msg) {
                SDKLog.d(TAG, "switchAccount setLoginCallBack :loginFaile code = " + code);
                if (atmLoginCallBack != null) {
                    atmLoginCallBack.loginFaile(code, msg);
                }
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKLog.d(TAG, "MEGameProxy.getInstance().changeAccount(activity, null)");
                // isLogin is set and cleared only by meUserListener. Before the first successful
                // login, or after a logout, a plain login runs instead of an account change.
                if (isLogin) {
                    MEGameProxy.getInstance().changeAccount(activity, null);
                } else {
                    MEGameProxy.getInstance().login(activity, null);
                }
            }
        });
    }

    LogoutCallBack logoutCallBack = null;

    @Override
    public void logout(Activity activity, LogoutCallBack mCallBack) {
        super.logout(activity, mCallBack);
        // The proxy's result arrives in meUserListener.onLogout, which reports a successful logout
        // as loginFaile 8005 through atmLoginCallBack.
        logoutCallBack = mCallBack;
        MEGameProxy.getInstance().logout(activity, null);
    }

    @Override
    public void enterUserCenter(Activity activity, LogoutCallBack mCallBack) {
        super.enterUserCenter(activity, mCallBack);
        // As in logout, the callback is stored and the proxy's user center call gets a null
        // callback.
        logoutCallBack = mCallBack;
        SDKLog.d(TAG, "MEGameProxy.getInstance().userCenter(activity, null)");
        MEGameProxy.getInstance().userCenter(activity, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKLog.d(TAG, "onActivityResult");
        // Lifecycle and result events go to the proxy only while isInit is set; onCreate and init
        // both set it.
        if (isInit) {
            MEGameProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKLog.d(TAG, "onNewIntent");
        if (isInit) {
            MEGameProxy.getInstance().onNewIntent(intent);
        }
    }

    @Override
    public void onResume(Activity activity) {
        SDKLog.d(TAG, "onResume");
        super.onResume(activity);
        if (isInit) {
            MEGameProxy.getInstance().onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        SDKLog.d(TAG, "onPause");
        super.onPause(activity);
        if (isInit) {
            MEGameProxy.getInstance().onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        SDKLog.d(TAG, "onStop");
        if (isInit) {
            MEGameProxy.getInstance().onStop(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        SDKLog.d(TAG, "onRestart");
        if (isInit) {
            MEGameProxy.getInstance().onRestart(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        SDKLog.d(TAG, "onStart");
        if (isInit) {
            MEGameProxy.getInstance().onStart(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        SDKLog.d(TAG, "onDestroy");
        if (isInit) {
            MEGameProxy.getInstance().onDestroy(activity);
        }
    }

    /**
     * 展示更多游戏
     */
    @Override
    public void showMoreGame(Activity activity) {
        super.showMoreGame(activity);
        SDKLog.d(TAG, "showMoreGame(Activity activity)");
        // The proxy decides whether more games may be shown; when it says no, the call only logs.
        if (MEGameProxy.getInstance().isNeedShowMoreGame(activity)) {
            SDKLog.d(TAG, "showMoreGame is  true");
            MEGameProxy.getInstance().showMoreGame(activity);
        } else {
            SDKLog.d(TAG, "showMoreGame is false");
        }
    }

    /**
     * 登录、登出监听
     */
    MEUserListener meUserListener = new MEUserListener() {
        // A successful logout becomes loginFaile 8005 and clears isLogin, so the next
        // switchAccount calls login rather than changeAccount. A failed logout changes nothing.
        @Override
        public void onLogout(MEResult meResult) {
            SDKLog.d(TAG, "MEUserListener meUserListener: onLogout =" + meResult.isOK());
            if (meResult.isOK()) {
                if (atmLoginCallBack != null) {
                    atmLoginCallBack.loginFaile(8005, null);
                }
                isLogin = false;
            }
        }

        @Override
        public void onLogin(MEResult meResult) {
            SDKLog.d(TAG, "MEUserListener meUserListener: onLogin =" + meResult.isOK());
            if (meResult.isOK()) {
                isLogin = true;
                String token = meResult.getMsg();
                SDKLog.d(TAG, "login sccuss token:" + token);
                Message message = new Message();
                message.obj = token;
                message.what = 1;
                handler.sendMessage(message);
            } else {
                if (meResult.getCode() == -2003) {
                    if (atmLoginCallBack != null) {
                        atmLoginCallBack.loginFaile(8002, null);
                    }
                } else if (meResult.getCode() == -2004) {
                    if (atmLoginCallBack != null) {
                        atmLoginCallBack.loginFaile(8003, null);
                    }
                } else if (meResult.getCode() == -2006) {
                    if (atmLoginCallBack != null) {
                        atmLoginCallBack.loginFaile(8004, null);
                    }
                }
            }
        }
    };
    /**
     * 处理登录成功后的数据返回以及获取游戏配置
     */
    Handler handler = new Handler() {
        // Messages: 1 finishes a login with the token in obj, 2 follows init, and 3 follows entry
        // of an existing role in sendGameStatics.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final String token = (String) msg.obj;
                    SDKLog.d(TAG, "handlerhandlerhandler");
                    // serverType is "-1" when splusServer is "test" and "1" otherwise; it is set
                    // through loginSetParams before the login call that uses it.
                    String serverType = "1";
                    if (splusServer.equals("test")) {
                        serverType = "-1";
                    } else {
                        serverType = "1";
                    }
                    Map<String, String> loginparms = new HashMap<String, String>();
                    loginparms.put("serverType", serverType);
                    loginSetParams(loginparms);
                    // Passes the proxy token and mInitBean's game id. The base class then calls
                    // the LoginCallBack wrapper set by login or switchAccount.
                    loginSuccessSplus(activity, mInitBean, String.valueOf(mInitBean.getGameid()), "", "", token, "", "");
                    break;
                case 2:
                    SDKLog.d(TAG, "初始化成功后登录前执行-->MEGameProxy.getInstance().getGameConfig_1th(activity, null)");
                    // First game config fetch, run once init has succeeded and before any login.
                    MEGameProxy.getInstance().getGameConfig_1th(activity, null);
                    break;
                case 3:
                    SDKLog.d(TAG, "inserver后执行-->MEGameProxy.getInstance().getGameConfig_2th(activity, null)");
                    // Second game config fetch, run after an existing role's server is accepted in
                    // sendGameStatics.
                    MEGameProxy.getInstance().getGameConfig_2th(activity, null);
                    break;
            }
        }
    };

}

/*
 * Acts as the single entry point a game calls into. `init` copies `MEConfig` values into the
 * static `MEVar` fields, validates them, reports through the callback and then rebuilds every
 * endpoint URL through `MEServerConfig`. Login, the user center and fixed payment each open an SDK
 * activity (`MEMainActivity` or `MEPayActivity`). Login results come back through
 * `setAccountLastErrorCodeMsg`/`loginCallback` to the single `MEUserListener`, and `logout` clears
 * stored credentials and the float windows before notifying that listener. `init` should run
 * first, and `setUserListener` must be called before any login result or logout is reported,
 * because the listener is used without a null check.
 */
package cn.qualemex.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.interfaces.MECommonCallback;
import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEDevice;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.model.MEConfig;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import cn.qualemex.sdk.ui.pay.MEPayActivity;

public class MESdk {

    private static MESdk sInstance;
    private static final String TAG = MESdk.class.getSimpleName();

    private boolean hasInited = false;
    public MEResult mLoginResult = MEResult.LOGIN_CANCEL;
    private Activity mGameActivity; // the game activity that called login; the float window shows over it

    private MESdk() {
    }

    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    public static MESdk getInstance() {
        if (sInstance == null) {
            sInstance = new MESdk();
        }
        return sInstance;
    }

    public Context mApplicationContext;

    /**
     * The body runs only while `hasInited` is false. A null callback throws
     * `NullPointerException`. A null activity or config gets code -2 and returns before `MEVar` or
     * the URLs are touched. Otherwise the config is copied and validated, and the result is 1000
     * on success or -2 on failure.
     */
    public void init(Activity activity, MEConfig config, MECommonCallback callback) {
        if (!hasInited) {
            getInstance();
            if (callback == null) {
                throw new NullPointerException("MECommonCallback can not be null when init MESdk");
            }
            if (activity == null || config == null) {
                MEResult result = new MEResult(-2, "All the init params can not be null");
                callback.onResult(result, null);
                return;
            }

            MEDevice.initStaticInfo(activity);
            // The application context is kept instead of the activity, so the stored reference is
            // not tied to the activity's lifetime.
            mApplicationContext = activity.getApplicationContext();
            MEVar.mConfig = config; // 保存初始化参数
            MEVar.mServer = config.getmServer();
            MEVar.enableDebug = config.ismIsDebug();
            MEVar.mGameId = config.getmGameId();
            MEVar.mOrientation = config.getmOrientation();
            MEVar.mSignKey = config.getmSignKey();
            MEVar.mBundle = config.getmChannelBundle();
            MEVar.mAdvertiseId = config.getmAdvertiseId();

            // The callback fires before the log line, so the caller sees the result even if
            // logging is skipped. For example, a game id of "" fails the check and yields -2
            // "Params is illegal".
            if (checkInitParams()) // 验证通过，初始化成功
            {
                MEResult result = new MEResult(1000, "Init MESdk successed!");
                callback.onResult(result, null);
                MELog.d(TAG, "Init MESdk Server = " + MEVar.mServer.getName() + ", enableDebug = " +
                        MEVar.enableDebug + ", GameId = " + MEVar.mGameId + ", Orientation = " +
                        MEVar.mOrientation.getOrientation());
                MELog.i(TAG, "Init MESdk successed!");
            } else {
                MEResult result = new MEResult(-2, "Params is illegal");
                callback.onResult(result, null);
            }
            // This runs after both the success and the failure result, because it depends only on
            // `MEVar.mServer`, which has already been copied from the config.
            MEServerConfig.instance().updateProductLocation(); // 单例模式更新所有http接口路径
        }
    }

    /**
     * 初始信息是否不为空，只有初始化参数不为空才可进行下一步操作
     *
     * @return
     */
    private boolean checkInitParams() {
        // Returns true only when the game id is non-empty and both orientation and `analyChannel`
        // are non-null. `init` does not assign `analyChannel`, so its value comes from whatever
        // `MEVar` already holds.
        return !(MEUtils.isNullOrEmpty(MEVar.mGameId) || MEVar.mOrientation == null || MEVar.analyChannel == null);

    }

    /**
     * Only one listener is held; each `setUserListener` call replaces the previous one, and its
     * Activity argument is not used.
     */
    private MEUserListener listener;

    public void setUserListener(Activity paramActivity, MEUserListener listener) {
        this.listener = listener;
    }

    /**
     * 登录
     *
     * @param paramActivity
     * @param param
     */
    public void login(final Activity paramActivity, final Bundle param) {

        // `param` is ignored; the work is posted to the activity's UI thread, where the login
        // screen is opened.
        mGameActivity = paramActivity;
        paramActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MELog.d(TAG, "MESdk login");
                directLogin(paramActivity);
            }
        });
    }

    /**
     * Stores the result and reports it at once, so the listener always receives the value passed
     * in here.
     */
    public void setAccountLastErrorCodeMsg(MEResult msg) {
        mLoginResult = msg;
        loginCallback();
    }

    /**
     * After reporting, the result falls back to `LOGIN_CANCEL`. A second `loginCallback` with no
     * new result set in between therefore reports a cancel rather than repeating the previous
     * outcome.
     */
    public void loginCallback() {
        listener.onLogin(mLoginResult);
        if (mLoginResult.isOK()) {
            MyWindowManager.createSmallWindow(mGameActivity); // back in the game: show the float window
        }
        mLoginResult = MEResult.LOGIN_CANCEL;
    }

    /**
     * No new-task flag is added, so `cxt` should be an Activity, as `login` and `changeAccount`
     * pass.
     */
    public void directLogin(Context cxt) {
        Intent intent = new Intent(cxt, MEMainActivity.class);
        cxt.startActivity(intent);
    }

    /**
     * 注销登录
     *
     * @param paramActivity
     * @param param
     */
    public void logout(Activity paramActivity, Bundle param) {
        // 清除token并注销当前用户
        MESharedPUtils.remove(paramActivity, "token");
        // Order: the token is removed first, then the in-memory user is logged out and auto-login
        // is disabled so the next launch shows the login screen. The float windows are removed
        // next, and the listener hears `SUCCESS` last.
        MEVar.mUser.logout();
        MESharedPUtils.putBoolean(paramActivity, "me_is_auto_login", false);
        MyWindowManager.removeBigWindow(paramActivity);
        MyWindowManager.removeSmallWindow(paramActivity);
        listener.onLogout(MEResult.SUCCESS);
    }

    /**
     * 切换帐号
     *
     * @param context
     * @param param
     */
    public void changeAccount(final Activity context, final Bundle param) {
        // `login` posts another runnable, so the login screen opens after this one finishes and
        // the logout has fully completed.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MELog.d(TAG, "MESdk changeAccount");
                MESdk.this.logout(context, param);
                MESdk.this.login(context, param);
            }
        });
    }

    /**
     * 用户中心
     *
     * @param paramActivity
     * @param param
     */
    public void userCenter(final Activity paramActivity, Bundle param) {
        paramActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MELog.d(TAG, "MESdk userCenter");
                // A user who is not logged in gets a toast from the `me_login_unlogin_tip` string
                // resource. A logged-in user gets `MEMainActivity` with the `is_go_to_user_center`
                // extra, which asks it to open the user center.
                if (!MEVar.mUser.isValid()) {
                    METoast.showMessage(paramActivity, paramActivity.getString(MEResourceUtil.getString(paramActivity, "me_login_unlogin_tip")));
                } else {
                    Intent intent = new Intent(paramActivity, MEMainActivity.class);
                    intent.putExtra("is_go_to_user_center", true);
                    paramActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取当前用户信息
     */
    public MEUser getUser() {
        // Returns the shared `MEVar.mUser`, not a copy, so changes made through it affect login
        // state.
        return MEVar.mUser;
    }

    public boolean isLogin() {
        return MEVar.mUser.isValid();
    }

    /**
     * 不定额支付，未实现
     *
     * @param context
     * @param orderId
     * @param itemName
     * @param itemId
     * @param itemPrice
     * @param defaultCount
     * @param callBackInfo
     * @param payCallBack
     */
    public void payUnFixed(final Context context, String orderId,
                           String itemName, String itemId, int itemPrice, int defaultCount,
                           String callBackInfo, MEPayCallBack payCallBack) {
    }

    /**
     * 定额支付
     *
     * @param context
     * @param param
     */
    public void payFixed(final Context context, final MEPayParam param) {
        Intent intent = new Intent(context, MEPayActivity.class);
        // The payment parameters travel through the static `MEPayActivity.mParam` rather than
        // intent extras. It is set before the activity starts, and a later pay call overwrites it.
        MEPayActivity.mParam = param;
        context.startActivity(intent);
    }

    /**
     * 退出游戏
     *
     * @param activity
     * @param param
     * @param callback
     */
    public void exit(final Context activity, Bundle param, MEExitCallback callback) {
        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MELog.i(TAG, "MESdk exit");
                callback.onNo3rdExiterProvide();
            }
        });
    }

    /**
     * 判断当前的横竖屏
     *
     * @return
     */
    public boolean isPortrait() {
        // Both fixed and sensor portrait count as portrait; every other value, including null,
        // gives false.
        return (MEVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT)
                || (MEVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_SENSOR_PORTRAIT);
    }

}

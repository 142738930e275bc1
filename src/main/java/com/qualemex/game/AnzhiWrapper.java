/*
 * Sets up the channel SDK and translates its results into framework results. init, called from the
 * activity stub, saves mainActivity for the other classes and passes app key, secret, channel and
 * game name to azinitSDK along with the exit listener. It then sets the orientation, the result
 * callback and the key-back callback, and hides the floating icon. mCallback receives JSON results
 * and dispatches on callback_key, either to the pay callback saved by AnzhiCharger or to the user
 * listener saved by AnzhiUserManagerImpl.
 */
package com.qualemex.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.framework.sdk.MEGameProxy;

import com.priravan.usercenter.sdk.AnzhiUserCenter;
import com.priravan.usercenter.sdk.inter.AnzhiCallback;
import com.priravan.usercenter.sdk.inter.InitSDKCallback;
import com.priravan.usercenter.sdk.inter.KeybackCall;
import com.priravan.usercenter.sdk.item.CPInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AnzhiWrapper {

    private static AnzhiWrapper uniqueInstance = null;

    /**
     * 获取单例
     */
    public static AnzhiWrapper instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new AnzhiWrapper();
        }
        return uniqueInstance;
    }

    /**
     * Set only by init; sdkShowFloatButton dereferences it, so it must run after init, while the
     * exit listener checks it for null.
     */
    public static Activity mainActivity = null;

    public void init(Activity act) {
        mainActivity = act;
        AnzhiUserCenter.getInstance().setOpendTestLog(MEFrameVar.enableDebug);

        CPInfo info = new CPInfo();
        info.setAppKey(MEFrameVar.mBundle.getString("appKey"));
        info.setSecret(MEFrameVar.mBundle.getString("appSecret"));
        info.setChannel("AnZhi");
        info.setGameName(MEUtils.getGameName(act));
        AnzhiUserCenter.getInstance().azinitSDK(mainActivity, info, new InitSDKCallback() {
            @Override
            public void initSdkCallcack() {
                // The framework learns that initialisation finished only when the SDK calls this
                // back.
                MEGameProxy.getInstance().initCallback(MEResult.SUCCESS);
            }

        }, AnzhiExiter.gameInter);

        // 0 = landscape, 1 = portrait
        AnzhiUserCenter.getInstance().setActivityOrientation(
                (MEFrameVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_LANDSCAPE
                        || MEFrameVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_SENSOR_LANDSCAPE) ? 0 : 1);
        AnzhiUserCenter.getInstance().setCallback(mCallback);
        AnzhiUserCenter.getInstance().setKeybackCall(mKeybackCall);

        // The floating icon starts hidden.
        sdkShowFloatButton(false);
    }

    /**
     * 置按钮显示还是不显示
     *
     * @param isShow
     */
    public void sdkShowFloatButton(final boolean isShow) {
        // Icon changes are posted to the UI thread, and any exception from the SDK is caught and
        // dropped.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (isShow) {
                        AnzhiUserCenter.getInstance().showFloaticon();
                    } else {
                        AnzhiUserCenter.getInstance().dismissFloaticon();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 安智回调
     */

    static AnzhiCallback mCallback = new AnzhiCallback() {

        @Override
        public void onCallback(final CPInfo info, final String result) {
            Log.e("anzhi", "callback received");
            // Unknown keys are ignored, and malformed JSON or a listener that was never set ends
            // in the catch block without reporting anything.
            try {
                JSONObject js = new JSONObject(result);
                String key = js.optString("callback_key");
                //支付的回调
                if ("key_pay".equals(key)) {
                    MEResult it = null;
                    // Code 200 counts as a successful charge; any other code reports
                    // CHARGE_FAILED.
                    if (js.optInt("code") == 200) {
                        it = MEResult.SUCCESS;
                    } else {
                        it = MEResult.CHARGE_FAILED;
                    }
                    AnzhiCharger.payCallBack.onPay(it);
                    //登出的回调
                } else if ("key_logout".equals(key)) {
                    AnzhiUserManagerImpl.userListener.onLogout(MEResult.SUCCESS);
                    //登陆的回调
                } else if ("key_login".equals(key)) {
                    int code = js.optInt("code");
                    // On success, sid, uid and login name are URL-encoded into a Bundle and the
                    // nick name is stored on the framework's user. The framework then builds the
                    // login string, which is wrapped in a result with code 1000. Any other code is
                    // passed on as -2003, with the SDK code in the message.
                    if (code == 200) {
                        Bundle data = new Bundle();
                        data.putString("sid", URLEncoder.encode(js.optString("sid")));
                        data.putString("uid", URLEncoder.encode(js.optString("uid")));
                        data.putString("name", URLEncoder.encode(js.optString("login_name")));
                        MEFrameVar.mUser.uNick = js.optString("nick_name");
                        String loginString = MEFrameCore.instance().getLoginSuccString(data);
                        MEResult loginResult = new MEResult(1000, loginString);
                        AnzhiUserManagerImpl.userListener.onLogin(loginResult);
                    } else {
                        MEResult failResult =
                                new MEResult(-2003, "anzhi login code = " + code);
                        AnzhiUserManagerImpl.userListener.onLogin(failResult);
                    }
                }
            } catch (Exception e) {

            }

        }
    };

    static KeybackCall mKeybackCall = new KeybackCall() {
        @Override
        public void KeybackCall(String arg0) {

        }
    };

}

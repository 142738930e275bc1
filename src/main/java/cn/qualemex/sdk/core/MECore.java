/*
 * A client for the game backend that sends each account, SMS, phone-binding and payment request as
 * an asynchronous POST of a Bundle, and hands the parsed JSON reply to a CommonResult callback.
 * Each request method builds a fresh Bundle and adds its own fields. It then calls addCommonInfo,
 * or addCommonInfoWithPrivate to add the session token as well, which appends device and game
 * fields and finally a signature. Replies are parsed with MEDataJson, and several callbacks write
 * into shared static state: MEVar.mUser, getInviteCodeUrl and MEPayActivity.mLastAtmeOrderId.
 * Calls that send the token read MEVar.mUser.token at the moment they are made, so they need a
 * user set up by an earlier login, registration or trial reply.
 */
package cn.qualemex.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.model.MEDelegate.CommonResult;
import cn.qualemex.common.model.MEDelegate.HttpRequestDelegate;
import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.net.MEResponseJson;
import cn.qualemex.common.utils.MEDevice;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.utils.MEFrameDevice;
import cn.qualemex.sdk.market.MEPayChannel;
import cn.qualemex.sdk.ui.pay.MEPayActivity;

import java.util.HashMap;

import static cn.qualemex.common.utils.MEUtils.isNullOrEmpty;

public class MECore {

    /**
     * Log tag used by verVerCode and getBindInfo, which write the raw response body to the log.
     */
    private static String TAG = MECore.class.getSimpleName();
    /**
     * Created on first use by instance() and kept for the life of the process.
     */
    private static MECore uniqueInstance = null;
    private HashMap<String, Integer> reTryMap = new HashMap<String, Integer>();
    private static final int MAX_RETRY_TIME = 5;
    /**
     * Filled from the "url" field of a successful getGameConfig reply, with "" as the fallback. It
     * stays "" until that reply arrives.
     */
    public static String getInviteCodeUrl = "";
    private static final int RETRY_DELAY = 3000;

    /**
     * The first call constructs the object and stores it. Later calls return that same object.
     */
    public static MECore instance() {
        return uniqueInstance == null ? uniqueInstance = new MECore() : uniqueInstance;
    }

    /**
     * Private so that instance() is the only way to obtain an MECore.
     */
    private MECore() {
    }

    /**
     * Appends the fields that every request shares to a Bundle that already holds the
     * request-specific fields. "sign" is put last and is computed from the Bundle as it stands at
     * that point. Callers must therefore add their own fields before calling this, or those fields
     * fall outside the signed set.
     */
    private void addCommonInfo(Bundle bundle) {
        bundle.putString("game", MEVar.mGameId);
        bundle.putString("timestamp", MEUtils.timestamp());
        bundle.putString("adChannelId", MEVar.mAdvertiseId);
        bundle.putString("ip", MEDevice.getIPAddress(true));
        bundle.putString("deviceId", MEDevice.getOpenUDID(null));
        bundle.putString("deviceType", "1");
        bundle.putString("deviceModel", MEDevice.getDeviceModel());
        // The imei and wifiSsid lookups read MESdk's application context, so MESdk must have been
        // set up before any request is built.
        bundle.putString("imei", MEFrameDevice.getLocalDeviceId(MESdk.getInstance().mApplicationContext));
        bundle.putString("macAdress", MEDevice.getMACAddress(null));
        bundle.putString("osVersion", MEDevice.getDeviceVersion());
        bundle.putString("sdkVersion", "1.1.8");
        bundle.putString("gameVersion", MEDevice.getGameVersion(null));
        bundle.putString("bundleId", MEDevice.getGamePkgName(null));
        bundle.putString("wifiSsid", MEDevice.getWifiSSID(MESdk.getInstance().mApplicationContext));
        // genSign sees every key put above plus whatever the caller added earlier, but not "sign"
        // itself, because it is put only after genSign returns.
        bundle.putString("sign", MEUtils.genSign(bundle, "YOUR_SIGN_KEY"));
    }

    /**
     * Puts the session token before the common fields, so the token is among the signed values. It
     * reads MEVar.mUser.token directly, which requires MEVar.mUser to exist.
     */
    private void addCommonInfoWithPrivate(Bundle bundle) {
        bundle.putString("token", MEVar.mUser.token);
        addCommonInfo(bundle);
    }

    /**
     * A new Bundle per request keeps the fields of one call from leaking into another.
     */
    private static Bundle getBundle() {
        return new Bundle();
    }

    /**
     * Hands the whole parsed reply to the user object, which decides what to copy.
     */
    public void updateUserEntity(MEDataJson result) {
        MEVar.mUser.update(result);
    }

    /**
     * Shared reply handler for logout, login, both regist overloads, getAccountInfo and
     * trialAccount. It updates MEVar.mUser from the reply before checking the result, so a failed
     * reply is passed to update as well. The caller receives only the result, with no Bundle.
     */
    public HttpRequestDelegate updateUserEntityDelegate(final CommonResult _delegate) {
        return new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson result = new MEDataJson().init(response.bodyString(), true);
                updateUserEntity(result);
                if (_delegate != null) {
                    _delegate.onComplete(result.getResult());
                }
            }
        };
    }

    /**
     * Hashes the plain password with MEUtils.md5 and delegates. loginWithPasswordEncrypted expects
     * the already-hashed form, so calling it with a plain password would send the wrong value.
     */
    public void login(String userName, String userPass, CommonResult _delegate) {
        this.loginWithPasswordEncrypted(userName, MEUtils.md5(userPass), _delegate);
    }

    /**
     * Sends only the token and common fields. The reply goes through updateUserEntityDelegate, so
     * the local user object is refreshed from the logout reply.
     */
    public void logout(final CommonResult commonResult) {
        String url = MEServerConfig.logoutURL;
        Bundle parameters = getBundle();
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, updateUserEntityDelegate(commonResult));
    }

    /**
     * Sends no token because the caller is not logged in yet. userPass is sent exactly as given.
     */
    public void loginWithPasswordEncrypted(String userName, String userPass, CommonResult _delegate) {
        String url = MEServerConfig.loginURL;
        Bundle parameters = getBundle();
        parameters.putString("uname", userName);
        parameters.putString("password", userPass);
        addCommonInfo(parameters);
        new MEHttpClient().postAsync(url, parameters, updateUserEntityDelegate(_delegate));
    }

    /**
     * On an OK result the callback Bundle carries the reply's info object as a JSON string under
     * "data". On failure the Bundle is empty, but the callback still runs.
     */
    public void gameInit(final CommonResult _delegate) {
        String url = MEServerConfig.gameInitUrl;
        Bundle params = getBundle();
        addCommonInfo(params);
        new MEHttpClient().postAsync(url, params, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                Bundle bundle = new Bundle();
                if (dataJson.getResult().isOK())
                    bundle.putString("data", dataJson.infoJO().toString());
                if (_delegate != null)
                    _delegate.onComplete(dataJson.getResult(), bundle);
            }
        });
    }


    /**
     * Username registration, marked with regType "0". The password is hashed here, so callers pass
     * plain text.
     */
    public void regist(String uName, String userPass, CommonResult _delegate) {
        String url = MEServerConfig.registURL;
        Bundle parameters = getBundle();
        parameters.putString("uname", uName);
        parameters.putString("password", MEUtils.md5(userPass));
        parameters.putString("regType", "0");//regType 注册类型。1使用手机号注册
        addCommonInfo(parameters);
        new MEHttpClient().postAsync(url, parameters, updateUserEntityDelegate(_delegate));
    }


    /**
     * Phone registration: the mobile number goes in as "uname" and the SMS code as "smscode". The
     * code would normally come from sendRegSms.
     */
    public void regist(String mobile, String userPass, String smsCode, CommonResult _delegate) {
        String url = MEServerConfig.registURL;
        Bundle parameters = getBundle();
        parameters.putString("uname", mobile);
        parameters.putString("password", MEUtils.md5(userPass));
        parameters.putString("smscode", smsCode);
        parameters.putString("regType", "1");//regType 注册类型。1使用手机号注册
        addCommonInfo(parameters);
        new MEHttpClient().postAsync(url, parameters, updateUserEntityDelegate(_delegate));
    }


    /**
     * Same endpoint pattern as logout. The reply replaces fields on MEVar.mUser through the shared
     * handler, which userInfo does not do.
     */
    public void getAccountInfo(final CommonResult _delegate) {
        String url = MEServerConfig.userInfoUrl;
        Bundle parameters = getBundle();
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, updateUserEntityDelegate(_delegate));
    }

    /**
     * Sends the stored uid but no token. On an OK reply it also sets getInviteCodeUrl and
     * MEVar.mUser.mobile as side effects, and only "needCode" reaches the caller.
     */
    public void getGameConfig(final CommonResult delegate) {
        String url = MEServerConfig.getGameConfigUrl;
        Bundle parameters = getBundle();
        parameters.putString("uid", MEVar.mUser.uid);
        addCommonInfo(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                Bundle bundle = new Bundle();
                if (dataJson.isOK()) {
                    bundle.putString("needCode", dataJson.getString("needCode"));
                    getInviteCodeUrl = dataJson.getString("url", "");
                    MEVar.mUser.mobile = dataJson.getString("phone");
                }
                if (delegate != null)
                    delegate.onComplete(dataJson.getResult(), bundle);
            }
        });
    }

    /**
     * Sends the entered code as "cardno" with uid and token. "isvalid" and "msg" are forwarded
     * only when the request itself succeeded, so a failed call yields an empty Bundle.
     */
    public void checkInvicationCode(String code, final CommonResult delegate) {
        String url = MEServerConfig.checkInvicationCodeUrl;
        Bundle parameters = getBundle();
        parameters.putString("cardno", code);
        parameters.putString("uid", MEVar.mUser.uid);
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                Bundle bundle = new Bundle();
                if (dataJson.isOK()) {
                    bundle.putString("isvalid", dataJson.getString("isvalid"));
                    bundle.putString("msg", dataJson.getString("msg"));
                }
                if (delegate != null) {
                    delegate.onComplete(dataJson.getResult(), bundle);
                }
            }
        });
    }

    /**
     * Sends only the common fields. The reply builds the trial user through
     * updateUserEntityDelegate.
     */
    public void trialAccount(Context cxt, final CommonResult _delegate) {
        String url = MEServerConfig.tryURL;
        Bundle parameters = getBundle();
        addCommonInfo(parameters);
        new MEHttpClient().postAsync(url, parameters, updateUserEntityDelegate(_delegate));
    }

    /**
     * The password is hashed before sending. Unlike login, the reply does not update MEVar.mUser;
     * only the returned "uname" is handed back. Nothing runs when _delegate is null.
     */
    public void fastSign(Context cxt, String pwd, final CommonResult _delegate) {
        String url = MEServerConfig.fastSignURL;
        Bundle parameters = getBundle();
        parameters.putString("password", MEUtils.md5(pwd));
        addCommonInfo(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson result = new MEDataJson().init(response.bodyString(), true);
                if(_delegate != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uname", result.getString("uname"));
                    _delegate.onComplete(result.getResult(), bundle);
                }
            }
        });
    }

    /**
     * Creates a server order for the client order held in MEPayActivity.mParam. When an earlier
     * getOrder or pay reply left a server order id, it is sent as "meOrderId". Only the parameters
     * put below reach the server. On an OK reply the new server order id replaces mLastAtmeOrderId
     * and is forwarded with "payParam".
     */
    public void getOrder(final MEPayChannel channel, final String channelParam, final String goodsId, final int amount, int charge_amount,
                         final String paymethod, final MEOrderType orderType, final MEBalanceDealType balanceDealType, final String touchuan,
                         final Bundle extraBundle, final CommonResult _delegate) {
        String url = MEServerConfig.getOrderURL;
        Bundle parameters = getBundle();
        parameters.putString("orderType", orderType.toString());
        parameters.putString("payChannel", channel.getPayChannel());
        parameters.putString("ext", touchuan);
        parameters.putString("currency", "11");
        parameters.putString("product", "game_" + MEVar.mGameId);
        parameters.putString("orderId", MEPayActivity.mParam.getOrderId());
        parameters.putInt("amount", amount);
        parameters.putInt("coinPay", 1);
        parameters.putInt("quantity", charge_amount);
        parameters.putString("serverId", MEVar.mServiceId);
        if (!isNullOrEmpty(MEPayActivity.mLastAtmeOrderId)) {
            parameters.putString("meOrderId", MEPayActivity.mLastAtmeOrderId);
        }
        if (!isNullOrEmpty(goodsId)) {
            parameters.putString("goodsId", goodsId);
        }
        // putAll comes after the fixed fields, so same-named keys in extraBundle replace them. For
        // example, extraBundle {"amount": 5} turns the int amount 100 into 5. It also runs before
        // addCommonInfoWithPrivate, so extra fields are signed, and common keys such as "token"
        // override any extra ones.
        if (extraBundle != null)
            parameters.putAll(extraBundle);
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                Bundle info = new Bundle();
                if (dataJson.isOK()) {
                    MEPayActivity.mLastAtmeOrderId = dataJson.getString("orderId");
                    info.putString("orderId", dataJson.getString("orderId"));
                    info.putString("payParam", dataJson.getString("payParam"));
                }
                if (_delegate != null) {
                    _delegate.onComplete(dataJson.getResult(), info);
                }
            }
        });
    }


    /**
     * Pays against the current client order and, when present, the last server order id. amount is
     * sent as a String, unlike getOrder's int.
     */
    public void pay(Context cxt, String amount, String payExt, final CommonResult delegate) {
        String url = MEServerConfig.payUrl;
        Bundle parameters = getBundle();
        parameters.putString("product", "game_" + MEVar.mGameId);
        parameters.putString("orderId", MEPayActivity.mParam.getOrderId());
        if (!isNullOrEmpty(MEPayActivity.mLastAtmeOrderId)) {
            parameters.putString("meOrderId", MEPayActivity.mLastAtmeOrderId);
        }
        parameters.putString("amount", amount);
        parameters.putString("ext", payExt);
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                // All reply handling sits inside this null check, including storing a non-empty
                // "orderId" into mLastAtmeOrderId. That store does not depend on the result being
                // OK.
                if (delegate != null) {
                    Bundle bundle = new Bundle();
                    if (!isNullOrEmpty(dataJson.getString("balance"))) {
                        bundle.putString("balance", dataJson.getString("balance"));
                    }
                    if (!isNullOrEmpty(dataJson.getString("orderId"))) {
                        MEPayActivity.mLastAtmeOrderId = dataJson.getString("orderId");
                    }
                    delegate.onComplete(dataJson.getResult(), bundle);
                }
            }
        });
    }

    /**
     * "phone" is sent only when mobile is non-empty. The reply goes through
     * updateUserInfoAfterBind inside the delegate check, so MEVar.mUser is refreshed only when a
     * delegate is supplied.
     */
    public void bindPhone(Context cxt, String mobile, String authCode, final CommonResult delegate) {
        String url = MEServerConfig.mobileBindUrl;
        Bundle parameters = getBundle();
        parameters.putString("smscode", authCode);
        if (!isNullOrEmpty(mobile))
            parameters.putString("phone", mobile);
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                if (delegate != null) {
                    Bundle bundle = new Bundle();
                    updateUserInfoAfterBind(dataJson, bundle);
                    delegate.onComplete(dataJson.getResult(), bundle);
                }
            }
        });
    }

    /**
     * Sends the SMS code with the token and passes back only the result.
     */
    public void unBindPhone(Context cxt, String authCode, final CommonResult delegate) {
        String url = MEServerConfig.mobileUnBindUrl;
        Bundle parameters = getBundle();
        parameters.putString("smscode", authCode);
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                if (delegate != null)
                    delegate.onComplete(dataJson.getResult());
            }
        });
    }

    // type: 1 visitor phone, 2 reset password, 3 unbind
    public void sendAuthCode(Context cxt, String mobile, int type, final CommonResult delegate) {
        // type 1 sends "phone" to the default SMS URL. Type 2 sends the value as "uname" to the
        // reset-password SMS URL. Type 3 adds no field and relies on the token to identify the
        // account. Any other type sends only the common fields to the default URL.
        String url = MEServerConfig.sendAuthCodeUrl;
        Bundle parameters = getBundle();
        switch (type) {
            case 1:
                parameters.putString("phone", mobile);
                break;
            case 2:
                String username = mobile;
                parameters.putString("uname", username);
                url = MEServerConfig.sendResetPwdSmsUrl;
                break;
            case 3:
                url = MEServerConfig.sendUnBindSmsUrl;
                break;
            default:
                break;
        }
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                if (delegate != null) {
                    Bundle bundle = new Bundle();
                    // A non-empty "pwdtoken" is forwarded so a later forgetResetPwd call can send
                    // it back with the SMS code.
                    String pwdToken = dataJson.getString("pwdtoken");
                    if (!isNullOrEmpty(pwdToken))
                        bundle.putString("pwdtoken", pwdToken);
                    delegate.onComplete(dataJson.getResult(), bundle);
                }
            }
        });
    }

    /**
     * Registration SMS for an account that does not exist yet, so no token is sent. The number
     * goes in as "uname", matching the phone overload of regist.
     */
    public void sendRegSms(Context cxt, String mobile, final CommonResult delegate) {
        String url = MEServerConfig.sendRegSmsUrl;
        Bundle parameters = getBundle();
        parameters.putString("uname", mobile);
        addCommonInfo(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                if (delegate != null)
                    delegate.onComplete(dataJson.getResult());
            }
        });
    }

    /**
     * Both passwords are hashed with MEUtils.md5 before sending, and the token identifies the
     * account.
     */
    public void reSetPwd(Context cxt, String oldPwd, String newPwd, final CommonResult delegate) {
        String url = MEServerConfig.resetPwdByOldUrl;
        Bundle parameters = getBundle();
        parameters.putString("oldpwd", MEUtils.md5(oldPwd));
        parameters.putString("newpwd", MEUtils.md5(newPwd));
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                if (delegate != null)
                    delegate.onComplete(dataJson.getResult());
            }
        });
    }

    // type: 1 visitor phone check, 2 reset password check; other types are ignored
    public void verVerCode(Context cxt, String mobile, String code, final int type, final CommonResult delegate) {
        // Any other type returns here without sending a request, so the delegate is never called.
        if (type == 1 || type == 2) {
            Bundle parameters = getBundle();
            parameters.putString("smscode", code);
            // Type 2 keeps this URL and sends the number as "uname". Type 1 switches to the
            // visitor URL and also sends the token as "vtoken", so the token goes out under both
            // "vtoken" and "token".
            String url = MEServerConfig.checkAuthCodeUrl;
            if (type == 1) {
                parameters.putString("vtoken", MEVar.mUser.token);
                parameters.putString("phone", mobile);
                url = MEServerConfig.checkVisitorSmsUrl;
            } else {
                parameters.putString("uname", mobile);
            }
            addCommonInfoWithPrivate(parameters);
            new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
                @Override
                public void onComplete(MEResponseJson response) {
                    // Writes the full response body to the log before parsing.
                    Log.i(TAG, response.bodyString());
                    MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                    if (delegate != null)
                        delegate.onComplete(dataJson.getResult());
                }
            });
        }
    }


    /**
     * No token is sent, so this can run before login. "phone" is put even when the result is not
     * OK, in which case it holds whatever getString returns for a missing field.
     */
    public void getBindInfo(Context cxt, String uName, final CommonResult delegate) {
        String url;
        Bundle parameters = getBundle();
        parameters.putString("uname", uName);
        url = MEServerConfig.getBindInfoUrl;
        addCommonInfo(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                Log.i(TAG, response.bodyString());
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                Bundle bundle = new Bundle();
                bundle.putString("phone", dataJson.getString("phone"));
                if (delegate != null)
                    delegate.onComplete(dataJson.getResult(), bundle);
            }
        });

    }

    /**
     * The password is optional and is hashed only when non-empty. updateUserInfoAfterBind runs
     * before the delegate check, so, unlike bindPhone, MEVar.mUser is refreshed even with a null
     * delegate.
     */
    public void upgradeAccount(Context cxt, String upgradetoken, String password, final CommonResult delegate) {
        String url;
        Bundle parameters = getBundle();
        if (!MEUtils.isNullOrEmpty(password))
            parameters.putString("password", MEUtils.md5(password));
        parameters.putString("upgradetoken", upgradetoken);
        url = MEServerConfig.getUpgradeAccountUrl;
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                Bundle bundle = new Bundle();
                updateUserInfoAfterBind(dataJson, bundle);
                if (delegate != null) {
                    delegate.onComplete(dataJson.getResult(), bundle);

                }
            }
        });
    }

    /**
     * Completes the forgotten-password flow: the pwdtoken from sendAuthCode type 2, the SMS code
     * and the hashed new password. No token is sent, because the user is not logged in.
     */
    public void forgetResetPwd(Context cxt, String pwdToken, String code, String newPwd, final CommonResult delegate) {
        String url;
        Bundle parameters = getBundle();
        parameters.putString("password", MEUtils.md5(newPwd));
        parameters.putString("pwdtoken", pwdToken);
        parameters.putString("smscode", code);
        url = MEServerConfig.resetpwdbyCodeUrl;
        addCommonInfo(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                if (delegate != null)
                    delegate.onComplete(dataJson.getResult());
            }
        });
    }

    /**
     * An OK reply yields a Bundle with "payStatus". Otherwise the one-argument onComplete is used,
     * so callers must handle both forms.
     */
    public void askOrderInfo(String orderId, final CommonResult delegate) {
        String url = MEServerConfig.orderInfoUrl;
        Bundle parameters = getBundle();
        parameters.putString("orderId", orderId);
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                if (delegate != null) {
                    if (dataJson.isOK()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("payStatus", dataJson.getString("payStatus"));
                        delegate.onComplete(dataJson.getResult(), bundle);
                    } else {
                        delegate.onComplete(dataJson.getResult());
                    }
                }
            }
        });
    }

    //获取帐户信息
    public void userInfo(final CommonResult delegate) {
        // Reads the balance as a string whatever the result, and leaves MEVar.mUser unchanged,
        // unlike getAccountInfo.
        String url = MEServerConfig.accountInfoUrl;
        Bundle parameters = getBundle();
        parameters.putString("uid", MEVar.mUser.uid);
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                Bundle bundle = new Bundle();
                bundle.putString("balance", dataJson.getString("balance"));
                if (delegate != null) {
                    delegate.onComplete(dataJson.getResult(), bundle);
                }
            }
        });
    }

    //获取支付通道
    public void payInit(final CommonResult delegate) {
        // Returns the balance and the pay channel list, both as raw strings. Decoding
        // "payChannels" is left to the caller.
        String url = MEServerConfig.payInitUrl;
        Bundle parameters = getBundle();
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                Bundle bundle = new Bundle();
                bundle.putString("balance", dataJson.getString("balance"));
                bundle.putString("payChannels", dataJson.getString("payChannels"));
                if (delegate != null) {
                    delegate.onComplete(dataJson.getResult(), bundle);
                }
            }
        });

    }

    /**
     * Asks the server for signed pay parameters for an order and forwards "payParam" as a string
     * whatever the result.
     */
    public void getPaySign(String payChannel, String orderId, String prepayid, final CommonResult delegate) {
        String url = MEServerConfig.getPaySignUrl;
        Bundle parameters = getBundle();
        parameters.putString("payChannel", payChannel);
        parameters.putString("orderId", orderId);
        parameters.putString("prepayid", prepayid);
        addCommonInfoWithPrivate(parameters);
        new MEHttpClient().postAsync(url, parameters, new HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEDataJson dataJson = new MEDataJson().init(response.bodyString(), true);
                Bundle bundle = new Bundle();
                bundle.putString("payParam", dataJson.getString("payParam"));
                if (delegate != null) {
                    delegate.onComplete(dataJson.getResult(), bundle);
                }
            }
        });
    }

    /**
     * Copies token, balance, uid and uname into both the Bundle and MEVar.mUser only when they are
     * non-empty, so a reply without them keeps the current session values. "isvisitor",
     * "viewpage", "upgradetoken" and "phone" are always put, possibly empty.
     */
    private void updateUserInfoAfterBind(MEDataJson dataJson, Bundle bundle) {
        if (!isNullOrEmpty(dataJson.getString("token"))) {
            bundle.putString("token", dataJson.getString("token"));
            MEVar.mUser.token = dataJson.getString("token");
        }
        bundle.putString("isvisitor", dataJson.getString("isvisitor"));

        if (!isNullOrEmpty(dataJson.getString("balance"))) {
            bundle.putString("balance", dataJson.getString("balance"));
            // The balance must be an integer string: "120" is stored as 120, while "12.5" throws
            // NumberFormatException from inside the reply handler.
            MEVar.mUser.blance = Integer.parseInt(dataJson.getString("balance"));
        }
        if (!isNullOrEmpty(dataJson.getString("uid"))) {
            bundle.putString("uid", dataJson.getString("uid"));
            MEVar.mUser.uid = dataJson.getString("uid");
        }
        if (!isNullOrEmpty(dataJson.getString("uname"))) {
            bundle.putString("uname", dataJson.getString("uname"));
            MEVar.mUser.uName = dataJson.getString("uname");
        }

        bundle.putString("viewpage", dataJson.getString("viewpage"));
        bundle.putString("upgradetoken", dataJson.getString("upgradetoken"));
        bundle.putString("phone", dataJson.getString("phone"));
    }
}

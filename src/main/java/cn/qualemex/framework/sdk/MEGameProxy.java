/*
 * Singleton facade a game calls into for init, login, payment and exit. init copies the caller's
 * config into the static MEFrameVar fields, validates them, and then loads the channel's
 * implementation classes by reflection; every later call relies on that shared state and those
 * objects. Most user actions hop onto the activity's UI thread and hand off to the loaded user
 * manager, charger or exiter. Fixed-price payment first shows a spinner and asks MEFrameCore for a
 * server order, then passes the enriched MEPayParam to the charger.
 */
package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.interfaces.MEActivityStub;
import cn.qualemex.common.interfaces.MEAnalytics;
import cn.qualemex.common.interfaces.MECharger;
import cn.qualemex.common.interfaces.MECommonCallback;
import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEExiter;
import cn.qualemex.common.interfaces.MEExtraClass;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.interfaces.MEUserManager;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEMoney;
import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEDevice;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.model.MEFrameUser;
import cn.qualemex.framework.utils.MEFrameUtils;
import cn.qualemex.framework.view.MEFrameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Properties;

/**
 * <h1>游戏单例使用接口</h1>
 */
public class MEGameProxy extends MEGameProxyCommon {
	/**
	 * Log tag; this is the simple class name "MEGameProxy".
	 */
	private static final String TAG = MEGameProxy.class.getSimpleName();
	/**
	 * Guard checked first in init. While it is true, init returns before it stores the callback or
	 * reads any config.
	 */
	private boolean hasInited = false;

    /**
     * Callback passed to init. It is stored before the null check, so the failure paths in init
     * report through initCallback(MEResult).
     */
    private MECommonCallback initCallback = null;
    /**
     * Set by checkInvitation and used by invitationCallback. Until checkInvitation runs it is
     * null, so invitationCallback does nothing.
     */
    private MECommonCallback checkInvitationCallback = null;
    private MECommonCallback getGameConfig1Callback = null;
    private MECommonCallback getGameConfig2Callback = null;

	/**
	 * Filled by loadAssetProperties during init and read there for adChannelId. It stays empty
	 * when the properties resource is not packaged.
	 */
	private Properties mProperties;

	/**
	 * Application context of the activity passed to init. It is null until init gets past the
	 * parameter checks.
	 */
	public Context mApplicationContext;

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static MEGameProxy sInstance = null;

	/**
	 * Lazily creates the single instance; the constructor is private, so this is the only way to
	 * get one.
	 */
	public static MEGameProxy getInstance() {
		if (sInstance == null) {
			sInstance = new MEGameProxy();
		}
		return sInstance;
	}

	/**
	 * 私有构造
	 */
	private MEGameProxy() {
	}

	/**
	 * <h2>SDK初始化</h2>
	 *
	 * @param activity
	 *            activity对象，不能为空。
	 * @param config
	 *            {@link MEFrameConfig} 初始化的配置参数对象。
	 * @param callback
	 *            初始化成功失败的回调。
	 * @see {@link MEFrameConfig}
	 */
	public void init(Activity activity, MEFrameConfig config,
					 MECommonCallback callback) {
		MELog.i(TAG, "V1.1.8 @2015-12-30 by Sample");
		if (hasInited) {
			return;
		}

		// Stored before validation, so a null activity or config can still be reported through
		// this callback.
		initCallback = callback;

		// A missing callback throws instead of being reported, because there is nothing to report
		// the error to.
		if (callback == null) {
			throw new NullPointerException(
					"MECommonCallback can not be null when init MEGameProxy");
		}

		// Returns code -2 before any MEFrameVar field is touched, so global state is left as it
		// was.
		if (activity == null || config == null) {
			MEResult result = new MEResult(-2,
					"All the init params can not be null");
			initCallback(result);
			return;
		}

		// 加载本地设备静态信息
		MEDevice.initStaticInfo(activity);
		// Set before the properties load and the advertiser choice. Nothing after this point needs
		// the activity except the toast and the data center.
		mApplicationContext = activity.getApplicationContext();
		// Must run before the adChannelId lookup below, which reads mProperties without a null
		// check.
		loadAssetProperties(activity);

        // 推广商ID优先使用属性文件中的配置，否则使用初始化参数中的配置
        if (!MEUtils.isNullOrEmpty(mProperties.getProperty(
                "adChannelId"))) {
            // A non-empty adChannelId in the packaged properties wins. If the property is absent
            // or "", the config value is used. If both are empty, MEFrameVar.mAdvertiseId keeps
            // whatever value it had.
            MEFrameVar.mAdvertiseId = mProperties.getProperty(
                    "adChannelId");
        } else {
            // Fallback to the advertiser id in the init config, used only when the properties file
            // gave none.
            if (!MEUtils.isNullOrEmpty(config.getmAdvertiseId())) {
                MEFrameVar.mAdvertiseId = config.getmAdvertiseId();
            }
        }

        // 保存传进来的参数配置
		MEFrameVar.mConfig = config;
        // 游戏渠道
        MEFrameVar.mChannel = config.getmChannel();
        // 游戏服务器
        MEFrameVar.mServer = config.getmServer();
        // 游戏版本
		MEFrameVar.mGameVersion = config.getmGameVersion();
        // 是否开启调式
        MEFrameVar.enableDebug = config.ismIsDebug();
        // 游戏ID
        MEFrameVar.mGameId = config.getmGameId();
        // 游戏方向设置
		MEFrameVar.mOrientation = config.getmOrientation();
        // 密钥
        MEFrameVar.mSignKey = config.getmSignKey();
        // 用以区分渠道ID
        MEFrameVar.mBundle = config.getmChannelBundle();
        // 游戏引擎
		MEFrameVar.mEngineType = config.getmEngineType();

        // A non-null MEXSdkConfig overrides the channel and bundle that were just copied from
        // config. This must come after those assignments and before validation, so the overriding
        // values are the ones checked.
        if (MEXSdkConfig.getInstance().getmConfig() != null) {
            // Source of the channel name and bundle that replace the values from the init config.
            MEXSdkConfig.Config xSdkConfig = MEXSdkConfig.getInstance().getmConfig();
            // The channel is looked up from the XSdk channel string, so that string decides which
            // interface classes initInterfaces later loads.
            MEFrameVar.mChannel = MEFrameChannel.getChannel(xSdkConfig.getChannel());
            // Replaces the bundle copied from config with the XSdk value.
            MEFrameVar.mBundle = xSdkConfig.getChannelbundle();
        }

        // Validates the final MEFrameVar values. On failure it reports -2 and returns before the
        // data center starts and before any interface objects exist.
        if (!checkInitParams()) {
            // Code -2 is the same one used for null init arguments.
            MEResult result = new MEResult(-2, "Params is illegal");
            initCallback(result);
            return;
        } else {
			// Runs only after validation, so mChannel and mOrientation are non-null here.
			MELog.d(TAG, "Init MEGameProxy Channel = "
					+ MEFrameVar.mChannel.name
					+ ", Server = " + MEFrameVar.mServer.getName()
					+ ", enableDebug = "+ MEFrameVar.enableDebug
					+ ", GameId = " + MEFrameVar.mGameId
					+ ", Orientation = " + MEFrameVar.mOrientation.getOrientation());
			// Logged only after validation succeeds.
			MELog.i(TAG, "Init MEGameProxy successed!");

			// 服务器为test时，弹出提示。
			if(config.getmServer() == MEEnumHub.MEServer.TEST) {
				// Warns on screen whenever the config selects the TEST server.
				METoast.showMessage(activity, "SDK is running in test mode.");
			}
		}

		// update product param
		MEFrameServerConfig.instance().updateProductLocation();

		/* MEDataCenter init */
		MEDataCenter.getInstance().init(activity.getApplicationContext(), 50, 10
				* 1000);

		/* UserBehavior report */
		MEDataCenter.getInstance().logActive();
		MEFrameCore.instance().initAd(mApplicationContext, MEFrameVar.mUser.uid);

		/* Init atme SDK interfaces */
		initInterfaces();
	}

	/**
	 * <h2>SDK初始化回调</h2>
	 *
	 * @param result
	 *            回调信息
	 */
	public void initCallback(MEResult result) {
		// Forwards to the init callback with a null bundle. Inside init it is called only on the
		// failure paths.
		if (initCallback != null) {
			initCallback.onResult(result, null);
		}
	}

	/**
	 * <h2>调用checkInvitation后的回调</h2>
	 *
	 * @param ret
	 *            回调信息
	 */
	public void invitationCallback(MEResult ret) {
		// Delivers the result of the invitation screen with a null bundle. It has no effect if
		// checkInvitation was never called.
		if (checkInvitationCallback != null) {
			checkInvitationCallback.onResult(ret, null);
		}
	}

	/**
	 * <h2>加载配置属性文件</h2>
	 */
	private void loadAssetProperties(Context cxt) {
		// A fresh Properties object replaces any earlier one, so repeated loads do not merge.
		mProperties = new Properties();
		String file = "/META-INF/atme_info_file.properties";
		// Looks the resource up on the classpath first, so load is only attempted when the stream
		// will exist.
		URL fileURL = getClass().getResource(file);

		if (fileURL != null) {
			try {
				// If reading fails, the IOException is printed and mProperties keeps whatever
				// entries were read before the failure.
				InputStream in = getClass().getResourceAsStream(file);
				mProperties.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <h2>初始化操作接口对象</h2>
	 */
	private void initInterfaces() {
        // With no channel, no interface objects are installed at all.
        if (MEFrameVar.mChannel != null) {
            // Class names in fixed slots: 0 activity stub, 1 user manager, 2 charger, 3 exiter, 4
            // analytics, 5 extra class.
            String[] array = MEFrameVar.mChannel.interfaces;
            Class activityStub = null;
            Class userM = null;
            Class charger = null;
            Class exiter = null;
            Class analyM = null;
            Class extra = null;

            try {
                // A missing activity stub class falls back to MEActivityStubBase.
                activityStub = Class.forName(array[0]);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                activityStub = MEActivityStubBase.class;
            }
            try {
                // There is no fallback class here; userM stays null if the name cannot be loaded.
                userM = Class.forName(array[1]);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // There is no fallback class here; charger stays null if the name cannot be
                // loaded.
                charger = Class.forName(array[2]);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // A missing exiter class falls back to MEFrameExiterEmpty.
                exiter = Class.forName(array[3]);
            } catch (ClassNotFoundException e) {
                exiter = MEFrameExiterEmpty.class;
                e.printStackTrace();
            }
            try {
                // A missing analytics class falls back to MEAnalyticsDebug.
                analyM = Class.forName(array[4]);
            } catch (ClassNotFoundException e) {
                analyM = MEAnalyticsDebug.class;
                e.printStackTrace();
            }
            try {
                // This slot catches Exception rather than only ClassNotFoundException. An array
                // with fewer than six entries therefore also falls back to MEExtraClass here.
                extra = Class.forName(array[5]);
            } catch (Exception e) {
                extra = MEExtraClass.class;
                e.printStackTrace();
            }
            // All six objects are created in one try block. The first failing newInstance skips
            // the setters after it, so some getters can be left unset.
            try {
                setActivityStub((MEActivityStub) activityStub.newInstance());
                setUserManager((MEUserManager) userM.newInstance());
                setCharger((MECharger) charger.newInstance());
                setAnalyticsStub((MEAnalytics) analyM.newInstance());
                setExiter((MEExiter) exiter.newInstance());
                setExtraClass((MEExtraClass) extra.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * <h2>检测必填参数是否正确</h2>
	 */
	private boolean checkInitParams() {
		// init succeeds only when channel, game id, orientation, sign key and analyChannel are
		// present. Game id and sign key must also be non-empty.
		return MEFrameVar.mChannel != null
				&& !MEFrameUtils.isNullOrEmpty(MEFrameVar.mGameId)
				&& MEFrameVar.mOrientation != null
				&& !MEFrameUtils.isNullOrEmpty(MEFrameVar.mSignKey)
				&& MEFrameVar.analyChannel != null;
	}

	@Override
	public void login(final Activity paramActivity, final Bundle param) {
		// Posts the call to the UI thread, so login returns before the user manager has been
		// called.
		paramActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MELog.d(TAG, "MEGameProxy" + " login");
				getUserManager().login(paramActivity, param);
			}
		});
	}

	@Override
	public void logout(final Activity paramActivity, final Bundle param) {
		// Same UI-thread hand-off as login, forwarded to the user manager's logout.
		paramActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MELog.d(TAG, "MEGameProxy" + " logout");
				getUserManager().logout(paramActivity, param);
			}
		});

	}

	@Override
	public void changeAccount(final Activity context, final Bundle param) {
        // Same UI-thread hand-off, forwarded to the user manager's changeAccount.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                MELog.d(TAG, "MEGameProxy" + " changeAccount");
                getUserManager().changeAccount(context, param);
            }
        });
    }

	@Override
	public void userCenter(final Activity paramActivity, final Bundle param) {
		// Same UI-thread hand-off, forwarded to the user manager's userCenter.
		paramActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MELog.d(TAG, "MEGameProxy" + " userCenter");
				getUserManager().userCenter(paramActivity, param);
			}
		});
	}

	@Override
	public void setUserListener(final Activity paramActivity,
			final MEUserListener paramMEUserListener) {
		// Unlike login, this runs synchronously on the caller's thread.
		getUserManager().setUserListener(paramActivity, paramMEUserListener);
	}

	@Override
	public boolean isHasUserCenter() {
		return getUserManager().isHasUserCenter();
	}

	@Override
	public boolean isSupportChangeAccount(Activity context, Bundle param) {
        // The activity and bundle are not passed on; the user manager decides this alone.
        return getUserManager().isSupportChangeAccount();
    }

	/**
	 * <h2>保存角色信息</h2>
	 *
	 * @param activity
	 * @param bundle
	 */
	@Override
	public void submitExtendData(Activity activity, Bundle bundle) {
		// The bundle must be non-null, because toString is called on it here.
		MELog.d(TAG, "MEGameProxy" + " submitExtendData bundle = "
				+ bundle.toString());
		try {
			// Copies role and zone fields into the shared user. Any exception is swallowed so that
			// forwarding and reporting below still happen.
			MEFrameVar.mUser.setUserInfo(bundle.getString("roleName"),
					bundle.getString("roleId"), bundle.getString("roleLevel"),
					bundle.getString("zoneId"), bundle.getString("zoneName"));
		} catch (Exception e) {

		}
		// The comparison is exact and case-sensitive. isUpgrade "true" skips the channel
		// submission, while "TRUE" or a missing key does not skip it.
		if (!"true".equals(bundle.getString("isUpgrade"))) {
			getUserManager().submitExtendData(activity, bundle);
		}
		// The data center receives the role info in every case, including upgrades.
		MEDataCenter.getInstance().postRoleInfo(bundle);
	}

	/**
	 * <h2>提交游戏服务器信息</h2>
	 *
	 * @param context
	 * @param serverId
	 *            服务器id
	 * @param serverName
	 *            服务器名称
	 * @param delegate
	 */
	@Override
	public void initServer(Activity context, String serverId,
			String serverName, MEDelegate.CommonResult delegate) {
		// Logs the server id and name before handing off.
		MELog.i(TAG, "MEGameProxy initServer serverId = " + serverId
				+ ", serverName = " + serverName);
		// Delegates to MEFrameCore, which reports through the given delegate.
		MEFrameCore.instance().initServer(context, serverId, serverName,
				delegate);
	}

	/**
	 * <h2>消耗游戏币</h2>
	 *
	 * @param context
	 * @param goodsId
	 *            商品id
	 * @param goodsName
	 *            商品名称
	 * @param goldAmount
	 *            消费游戏币数量
	 */
	@Override
	public void use(Activity context, String goodsId, String goodsName,
                    int goldAmount) {
        // Logs the goods and amount before handing off.
        MELog.i(TAG, "MEGameProxy use goodsId = " + goodsId
                + ", goodsName = " + goodsName + ", goldAmount = " + goldAmount);
        // The amount is sent as a decimal string, for example 30 becomes "30".
        MEFrameCore.instance().use(goodsId, goodsName,
                String.valueOf(goldAmount));
	}

	@Override
	public MEFrameUser getUser() {
		// Returns the shared user object, not a copy made here.
		return MEFrameVar.mUser;
	}

	/**
	 * <h2>支付数量不固定的商品</h2>
	 *
	 * @param activity
	 *            activity对象
	 * @param orderId
	 *            订单号
	 * @param itemName
	 *            商品名称
	 * @param itemId
	 *            商品ID
	 * @param price
	 *            商品单价
	 * @param defaultCount
	 *            商品数量默认值
	 * @param callbackInfo
	 *            支付信息
	 * @param paycallback
	 *            支付回调
	 */
	@Override
	public void payUnFixed(final Context activity, final String orderId,
						   final String itemName, final String itemId,
						   final int price, final int defaultCount,
						   final String callbackInfo, final MEPayCallBack paycallback) {
	}

	/**
	 * <h2>支付数量固定的商品</h2>
	 *
	 * @param context
	 *            activity对象
	 * @param orderId
	 *            订单号
	 * @param itemName
	 *            商品名称
	 * @param itemId
	 *            商品ID
	 * @param amount
	 *            支付金额(分)
	 * @param count
	 *            商品数量
	 * @param callbackInfo
	 *            支付信息
	 * @param payCallback
	 *            充值回调
	 */
	@Override
	public void payFixed(final Context context, final String orderId,
						 final String itemName, final String itemId,
						 final int amount, final int count,
						 final String callbackInfo,
						 final MEPayCallBack payCallback) {
        // Logs every order field, including callbackInfo.
        MELog.i(TAG, "MEGameProxy payFixed orderId = " + orderId
                + ", itemName = " + itemName + ", itemId = " + itemId
                + ", amount = " + amount + ", count = " + count
                + ", callBackInfo = " + callbackInfo);

        final Context contextUse = context;
        final MEPayCallBack callBackUse = payCallback;
        // The callback URL is chosen per channel.
        String callBackUrl = MEFrameServerConfig
                .getCallbackURL(MEFrameVar.mChannel);
        // The amount is taken as RMB fen (分), so 600 means 6.00 yuan. The order id passed in is
        // later replaced by the server's id.
        final MEPayParam param = new MEPayParam(
                MEMoney.createFromRMBFen(new BigDecimal(amount)), orderId,
                callbackInfo, callBackUrl, itemId, itemName, count, 0,
                payCallback);

        // A user id, service id and service name are all required. Without them the callback gets
        // -2000 at once, with no spinner and no server call.
        if (MEUtils.isNullOrEmpty(MEFrameVar.mUser.uid)
                || MEUtils.isNullOrEmpty(MEFrameVar.mServiceId)
                || MEUtils.isNullOrEmpty(MEFrameVar.mServiceName)) {
            MEResult result = new MEResult(-2000, "没有配置用户ID或服务器ID");
            payCallback.onPay(result);
        } else if (MEUtils.isNullOrEmpty(callbackInfo)) {
            MEResult result = new MEResult(-2000, "订单信息有误");
            payCallback.onPay(result);
        } else {
            // The spinner stays up until the order request completes; it cannot be dismissed by
            // touching outside it.
            final ProgressDialog mSpinner = new ProgressDialog(context);
            mSpinner.setCanceledOnTouchOutside(false);
            mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mSpinner.setMessage("loading...");
            mSpinner.show();

            // Requests a server order using the charger's channel-specific params, the raw fen
            // amount and the sign key, and continues asynchronously in the delegate.
            MEFrameCore
                    .instance()
                    .getOrder(MEFrameVar.mChannel,
                            getCharger().getChannelPayParams(param), itemId,
                            amount, param.getCallbackInfo(),
                            MEFrameVar.mSignKey,
                            new MEDelegate.CommonResult() {
                                @Override
                                public void onComplete(MEResult ret, Bundle info) {
                                    // The spinner is dismissed first, whatever the outcome.
                                    if (mSpinner != null && mSpinner.isShowing()) {
                                        mSpinner.dismiss();
                                    }

                                    // The server's orderid overwrites the caller's order id in
                                    // param.
                                    String orderId = info.getString("orderid");
                                    param.setOrderId(orderId);
                                    // channelRet is optional; it is copied into param only when
                                    // present.
                                    String otherInfo = info
                                            .getString("channelRet");
                                    if (otherInfo != null) {
                                        param.setOtherInfo(otherInfo);
                                    }
                                    // Payment goes ahead when the order succeeded or when there is
                                    // no callback to tell. In every other case the failure goes to
                                    // the callback.
                                    if (ret.isOK() || callBackUse == null) {
                                        ((Activity) contextUse)
                                                .runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // The charger is invoked on the UI thread. This
                                                        // relies on the context given to payFixed being an
                                                        // Activity.
                                                        getCharger().payFixed(
                                                                contextUse,
                                                                param);
                                                    }
                                                });
                                    } else {
                                        // The failed order result is returned as-is.
                                        callBackUse.onPay(ret);
                                    }
                                }
                            });
        }
    }

	/**
	 * <h2>退出平台</h2>
	 *
	 * @param activity
	 *            activity对象
	 * @param bundle
	 * @param callback
	 *            退出回调
	 */
	@Override
	public void exit(final Context activity, final Bundle bundle, final MEExitCallback callback) {
		 ((Activity) activity).runOnUiThread(new Runnable() {

			// The context is cast to Activity, so callers must pass an Activity.
			@Override
			public void run() {
				MELog.i(TAG, "MEGameProxy exit");
				// The loaded exiter decides how to exit and when to call the callback.
				getExiter().exit(activity, callback);
			}
		});
	}

	/**
	 * <h2>检测邀请码</h2>
	 *
	 * @param activity
	 *            {@link Activity} 上下文
	 * @param bundle
	 *            未公开的参数，暂时未不需要填参数，直接传入null
	 * @param callback
	 *            输入邀请码并且验证成功的回调
	 */
	@Override
	public void checkInvitation(final Activity activity, Bundle bundle,
			MECommonCallback callback) {
		// Stored so MEFrameActivity's result can later be delivered through invitationCallback.
		checkInvitationCallback = callback;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MELog.i(TAG, "MEGameProxy checkInvitation");
				Intent intent = new Intent(activity, MEFrameActivity.class);
				// The code extra 0 distinguishes this screen from the config pages, which use 1
				// and 2.
				intent.putExtra("code", 0);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * <h2>打开游戏配置页面(code 1)</h2>
	 *
	 * @param activity
	 *            上下文
	 * @param bundle
	 *            未公开的参数，暂时未不需要填参数，直接传入null
	 */
	public void getGameConfig_1th(Activity activity, Bundle bundle) {
		// The activity is stored globally before the page opens, so it is available while
		// MEFrameActivity runs.
		MEFrameVar.mGameActivity = activity;
        final Activity context = activity;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MELog.i(TAG, "MEGameProxy getGameConfig_1th");
				Intent intent = new Intent(context, MEFrameActivity.class);
				intent.putExtra("code", 1);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * <h2>打开游戏配置页面(code 2)</h2>
	 *
	 * @param activity
	 *            上下文
	 * @param bundle
	 *            未公开的参数，暂时未不需要填参数，直接传入null
	 */
	public void getGameConfig_2th(Activity activity, Bundle bundle) {
		// Same as the code 1 page: the activity is stored globally first, then code 2 is launched.
		MEFrameVar.mGameActivity = activity;
        final Activity context = activity;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MELog.i(TAG, "MEGameProxy getGameConfig_2th");
				Intent intent = new Intent(context, MEFrameActivity.class);
				intent.putExtra("code", 2);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * <h2>判断当前游戏是否是竖屏游戏</h2>
	 *
	 * @return true表示是竖屏，false则是横屏
	 */
	public boolean isPortrait() {
		// Both portrait and sensor portrait count as portrait; any other value, including null,
		// gives false.
		return MEFrameVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT
				|| MEFrameVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_SENSOR_PORTRAIT;
	}

	@Override
	public boolean isSupportLogout(Activity context, Bundle param) {
		// Forwards both arguments to the user manager.
		return getUserManager().isSupportLogout(context, param);
	}

    public boolean isNeedShowMoreGame(Activity context) {
        // Defaults to false when the extra class is missing or throws.
        boolean needShow = false;
        try {
            needShow = getExtraClass().isNeedShowMoreGame(context);
        } catch (Exception e) {
        }
        return needShow;
    }

    public void showMoreGame(Activity context) {
        try {
            // Any failure, including a missing extra class, is silently ignored.
            getExtraClass().showMoreGame(context);
        } catch (Exception e) {
        }
    }
}

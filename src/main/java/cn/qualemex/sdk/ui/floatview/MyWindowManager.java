/*
 * Adds and removes the two float windows over the game's activity: the small draggable button
 * (FloatWindowSmallView) and the big window it opens, which holds the user-centre and
 * customer-service buttons. The small window starts at the y that FloatWindowSmallView saved under
 * ME_FLOAT_WINDOW_POSITION; the big window opens at that same height.
 */
package cn.qualemex.sdk.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.ui.login.MEMainActivity;

public class MyWindowManager {
	/**
	 * The small float window, null while not shown.
	 */
	public static FloatWindowSmallView smallWindow;

	/**
	 * The big float window, null while not shown.
	 */
	private static View bigWindow;

	/**
	 * Shows the small window unless it is shown already; context must be the game's activity.
	 */
	public static void createSmallWindow(Context context) {
		if (smallWindow != null) {
			return;
		}
		smallWindow = new FloatWindowSmallView(context);
		WindowManager.LayoutParams params = createParams();
		params.width = FloatWindowSmallView.viewWidth;
		params.height = FloatWindowSmallView.viewHeight;
		params.y = MESharedPUtils.getInt(context, "ME_FLOAT_WINDOW_POSITION", 0);
		smallWindow.setParams(params);
		getWindowManager(context).addView(smallWindow, params);
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			smallWindow.removeAllMessage();
			getWindowManager(context).removeView(smallWindow);
			smallWindow = null;
		}
	}

	/**
	 * Shows the big window: user centre and customer service; its float button folds it up.
	 */
	public static void createBigWindow(final Context context) {
		if (bigWindow != null) {
			return;
		}
		bigWindow = LayoutInflater.from(context).inflate(MEResourceUtil.getLayout(context, "me_float_opened_layout"), null);
		bigWindow.findViewById(MEResourceUtil.getId(context, "me_float_open_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBigWindow(context);
			}
		});
		bigWindow.findViewById(MEResourceUtil.getId(context, "me_user_center_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBigWindow(context);
				MESdk.getInstance().userCenter((Activity) context, null);
			}
		});
		bigWindow.findViewById(MEResourceUtil.getId(context, "me_kefu_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBigWindow(context);
				Intent intent = new Intent(context, MEMainActivity.class);
				intent.putExtra("is_go_to_kefu", true);
				context.startActivity(intent);
			}
		});
		WindowManager.LayoutParams params = createParams();
		params.y = MESharedPUtils.getInt(context, "ME_FLOAT_WINDOW_POSITION", 0);
		getWindowManager(context).addView(bigWindow, params);
	}

	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			getWindowManager(context).removeView(bigWindow);
			bigWindow = null;
		}
	}

	/**
	 * Folds the big window back into the small one.
	 */
	private static void closeBigWindow(Context context) {
		removeBigWindow(context);
		createSmallWindow(context);
	}

	private static WindowManager.LayoutParams createParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.x = 0;
		return params;
	}

	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}

/*
 * Shows a small draggable floating button in its own window and decides, per touch gesture,
 * whether it was a drag or a tap. While the finger moves, the window's position is clamped to the
 * screen, applied through WindowManager, and its y is saved to shared preferences. A tap closes
 * this window and opens the big window through MyWindowManager. A Handler fades the button and
 * tucks it slightly off the left edge 5 seconds after it is released or given new params.
 * setParams must be called before any touch arrives, because every move and every Handler message
 * writes into mParams.
 */
package cn.qualemex.sdk.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;

import java.lang.reflect.Field;

/**
 * 浮动窗口小视图
 *
 */
public class FloatWindowSmallView extends LinearLayout {
	/**
	 * Handler message codes: MSG_SHADOW dims and tucks the window, and any other code, such as
	 * MSG_SHOW, restores full opacity at x 0.
	 */
	private static final int MSG_SHADOW = 1;
	private static final int MSG_SHOW = 2;

	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录小悬浮窗的高度
	 */
	public static int viewHeight;

	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight = -1;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams mParams;

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float xInScreen;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float yInScreen;

	/**
	 * 记录手指按下时在屏幕上的横坐标的值
	 */
	private float xDownInScreen;

	/**
	 * 记录手指按下时在屏幕上的纵坐标的值
	 */
	private float yDownInScreen;

	/**
	 * 记录手指按下时在小悬浮窗的View上的横坐标的值
	 */
	private float xInView;

	/**
	 * 记录手指按下时在小悬浮窗的View上的纵坐标的值
	 */
	private float yInView;

	/**
	 * 记录屏幕的高度
	 */
	private int screenHeight = 0;
	private int screenWidth = 0;
	private Handler mHandler;

	public float getyInScreen() {
		return yInScreen;
	}

	public void setyInScreen(float yInScreen) {
		this.yInScreen = yInScreen;
	}

	public float getxInScreen() {
		return xInScreen;
	}

	public void setxInScreen(float xInScreen) {
		this.xInScreen = xInScreen;
	}

	public FloatWindowSmallView(Context context) {
		super(context);

		// A full-screen window has no status bar offset, so the static value is set to 0 and the
		// reflective lookup in getStatusBarHeight is skipped; -1 means not yet read, as it is again
		// for a window with a status bar after a full-screen one.
		boolean isFull = isFullScreen(context);
		if (isFull) {
			statusBarHeight = 0;
		} else if (statusBarHeight == 0) {
			statusBarHeight = -1;
		}

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		LayoutInflater.from(context).inflate(MEResourceUtil.getLayout(context, "me_float_btn_original_layout"), this);
		View view = findViewById(MEResourceUtil.getId(getContext(), "me_content"));
		// These are static and read from the layout params of me_content; updateViewPosition uses
		// them to keep the window inside the screen.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The layout is only updated while MyWindowManager.smallWindow is non-null, so a
				// delayed message arriving after removal changes the params alone.
				if (msg.what == MSG_SHADOW) {
					// 半透明并略微缩进屏幕左侧
					mParams.alpha = .4f;
					mParams.x = -15;
					if (MyWindowManager.smallWindow != null) {
						windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
					}
				} else {
					mParams.alpha = 1;
					mParams.x = 0;
					if (MyWindowManager.smallWindow != null) {
						windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
					}
				}
			}
		};
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		MELog.d(FloatWindowSmallView.class.getSimpleName(), "onTouchEvent = " + event.getAction());

		switch (event.getAction()) {
			// Offsets inside the view and the down point are both kept, with y shifted by the
			// status bar height so it matches window coordinates; the window is restored and any
			// pending fade is cancelled.
			case MotionEvent.ACTION_DOWN:
				xInView = event.getX();
				yInView = event.getY();
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				mHandler.sendEmptyMessage(MSG_SHOW);
				mHandler.removeMessages(MSG_SHADOW);
				break;
			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				// 手指移动的时候更新小悬浮窗的位置
				updateViewPosition();
				break;
			// A tap means at most 20 px of travel on each axis: down at (100,300) and up at
			// (110,315) gives differences of 10 and 15, so it counts as a tap.
			case MotionEvent.ACTION_UP:
				// 松开的时候看看有没有移动
				if (Math.abs(xDownInScreen - xInScreen) <= 20
						&& Math.abs(yDownInScreen - yInScreen) <= 20) {
					xInScreen = 0;
					yInScreen = event.getRawY() - getStatusBarHeight();
					// With xInScreen at 0, the value -xInView is never positive, so x always ends
					// at 0.
					mParams.x = (int) (xInScreen - xInView);
					if (mParams.x < 0) {
						mParams.x = 0;
					}
					mParams.y = (int) (yInScreen - yInView);
					mHandler.removeMessages(MSG_SHADOW);
					openBigWindow();
				} else {
					// 松开的时候位置靠边
					xInScreen = 0;
					yInScreen = event.getRawY() - getStatusBarHeight();
					updateViewPosition();
					mHandler.removeMessages(MSG_SHOW);
					mHandler.sendEmptyMessageDelayed(MSG_SHADOW, 5000);
				}
				break;
		}
		return true;
	}

	public void setParams(WindowManager.LayoutParams params) {
		MELog.d(FloatWindowSmallView.class.getSimpleName(), "setParams");
		// Pending messages are cleared before the params are swapped, and the 5-second fade timer
		// is restarted.
		removeAllMessage();
		mParams = params;
		mHandler.sendEmptyMessageDelayed(MSG_SHADOW, 5000);
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 */
	private void updateViewPosition() {
		// Example: screenWidth 1080, viewWidth 100, finger at x 1070 with xInView 20 gives 1050,
		// which is clamped to 980.
		mParams.x = (int) (xInScreen - xInView);
		// 处理左侧大于0
		if (mParams.x < 0) {
			mParams.x = 0;
		}
		// 处理右侧其最大宽度
		if (mParams.x > screenWidth - viewWidth) {
			mParams.x = screenWidth - viewWidth;
		}
		mParams.y = (int) (yInScreen - yInView);
		// 处理顶部不出屏幕
		if (mParams.y < 0) {
			mParams.y = 0;
		}
		// 处理底部不出屏幕
		if (mParams.y > screenHeight - viewHeight) {
			mParams.y = screenHeight - viewHeight;
		}
		
		MESharedPUtils.putInt(getContext(), "ME_FLOAT_WINDOW_POSITION", mParams.y);
		
		if (MyWindowManager.smallWindow != null) {
			windowManager.updateViewLayout(this, mParams);
		}
	}

	/**
	 * 打开大悬浮窗，同时关闭小悬浮窗。
	 */
	private void openBigWindow() {
		removeAllMessage();
		MyWindowManager.removeSmallWindow(getContext());
		MyWindowManager.createBigWindow(getContext());
	}

	public void removeAllMessage() {
		mHandler.removeMessages(MSG_SHADOW);
		mHandler.removeMessages(MSG_SHOW);
	}

	/**
	 * The hidden dimension is read once by reflection and cached in the static field; if an
	 * exception is thrown, the field stays -1 and the lookup is retried on the next call.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == -1) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(obj);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	private boolean isFullScreen(Context context) {
		// Tests the FLAG_FULLSCREEN bit of the window flags.
		return (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
}

package com.android.splus.sdk.apiinterface;

/**
 * 退出回调：is3Exit 为 false 时渠道没有退出界面，由游戏自己处理
 */
public interface No3ExitLinstenter {
	void exitCallBack(boolean is3Exit, String exit);
}

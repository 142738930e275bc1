package cn.qualemex.common.interfaces;

/**
 * 退出回调
 */
public interface MEExitCallback {
	/** 渠道退出界面确认退出 */
	void onExit();

	/** 渠道没有提供退出界面，由游戏自己处理 */
	void onNo3rdExiterProvide();
}

/*
 * Exiter that shows nothing: exit at once calls onNo3rdExiterProvide, so callback must not be
 * null.
 */
package cn.qualemex.framework.sdk;

import android.content.Context;

import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEExiter;

/**
 * 渠道没有退出界面：由游戏自己处理退出
 */
public class MEFrameExiterEmpty implements MEExiter {
	@Override
	public void exit(Context context, MEExitCallback callback) {
		callback.onNo3rdExiterProvide();
	}
}

/*
 * Channel exit step that reports back through the given MEExitCallback.
 */
package cn.qualemex.common.interfaces;

import android.content.Context;

/**
 * 渠道退出接口
 */
public interface MEExiter {
	void exit(Context context, MEExitCallback callback);
}

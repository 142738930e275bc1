/*
 * Default channel extras: there is no more-games entry and showMoreGame does nothing; subclasses
 * may override both.
 */
package cn.qualemex.common.interfaces;

import android.app.Activity;

/**
 * 渠道的额外功能；默认没有更多游戏
 */
public class MEExtraClass {
	public boolean isNeedShowMoreGame(Activity activity) {
		return false;
	}

	public void showMoreGame(Activity activity) {
	}
}

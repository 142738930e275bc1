/*
 * Stand-in for the channel SDK's result callback (the real SDK is not rebuilt): results arrive as JSON.
 */
package com.priravan.usercenter.sdk.inter;

import com.priravan.usercenter.sdk.item.CPInfo;

public interface AnzhiCallback {
	void onCallback(CPInfo info, String result);
}

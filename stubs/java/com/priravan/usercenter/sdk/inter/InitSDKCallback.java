/*
 * Stand-in for the channel SDK's init-finished callback (the real SDK is not rebuilt).
 */
package com.priravan.usercenter.sdk.inter;

public interface InitSDKCallback {
	void initSdkCallcack();
}

/*
 * Stand-in for the channel SDK's back-key callback (the real SDK is not rebuilt).
 */
package com.priravan.usercenter.sdk.inter;

public interface KeybackCall {
	void KeybackCall(String arg0);
}

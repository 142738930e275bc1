/*
 * Stand-in for the channel SDK's exit-game answer (the real SDK is not rebuilt): 0 = exit confirmed.
 */
package com.priravan.usercenter.sdk.inter;

public interface AzOutGameInter {
	void azOutGameInter(int returnCodes);
}

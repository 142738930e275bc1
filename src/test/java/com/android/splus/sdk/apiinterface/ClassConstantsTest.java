/*
 * Checks that ClassConstants.getClassPackName turns a channel number into a class name and also
 * sets the switches of the shared FuctionManager. flags() reads those switches back as one string.
 * Some channels set no switches and leave the previous channel's values, so each assertion depends
 * on the calls before it and the order matters.
 */
package com.android.splus.sdk.apiinterface;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassConstantsTest {

	/**
	 * Joins seven booleans in a fixed order: user center, BBS, switch account, logout, float
	 * button, exit game and share. For example, "falsetruetrue…" reads as user center off, BBS on
	 * and switch account on.
	 */
	private static String flags() {
		FuctionManager f = FuctionManager.getFuctionManager();
		return "" + f.isEnterUserCenter() + f.isEnterBBS() + f.isSwitchAccount() + f.isLogout() + f.isFloatButton()
				+ f.isExitGame() + f.isShareSdk();
	}

	@Test
	public void eachChannelGetsItsClassAndFlags() {
		assertEquals("com.android.splus.sdk._360._360", ClassConstants.getClassPackName(4));
		assertEquals("falsetruetruefalsefalsetruetrue", flags());
		assertEquals("com.android.splus.sdk._uc._UC", ClassConstants.getClassPackName(3));
		assertEquals("truetruefalsetruefalsetruetrue", flags()); // sharing stays on
		// oppo sets no flags: the last channel's stay
		assertEquals("com.android.splus.sdk._oppo._OPPO", ClassConstants.getClassPackName(9));
		assertEquals("truetruefalsetruefalsetruetrue", flags());
		// 62 falls into 152: the same class and only exit game
		assertEquals("com.android.splus.sdk._atm._ATM", ClassConstants.getClassPackName(62));
		assertEquals("falsefalsefalsefalsefalsetruetrue", flags());
		assertEquals("com.android.splus.sdk._atm._ATM", ClassConstants.getClassPackName(152));
		// A number with no channel returns only the package prefix.
		assertEquals("com.android.splus.sdk.", ClassConstants.getClassPackName(999));
	}
}

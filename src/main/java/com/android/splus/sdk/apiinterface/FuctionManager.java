/*
 * Holds eight on/off feature switches for the current channel in one lazily created shared
 * instance. setValue fills six of them in a single call, and callers read each one through its
 * is-getter.
 */
package com.android.splus.sdk.apiinterface;

/** 
 * 8个功能点，设置各项功能开放
 */
 
public class FuctionManager {
    /**
     * The shared instance is created on the first getFuctionManager call and reused afterwards, so
     * flags written by one caller are seen by all later ones.
     */
    static FuctionManager fuctionManager = null;
	private boolean isEnterUserCenter = false; //进入用户中心
	private boolean isSwitchAccount = false; //切换帐号
	private boolean isEnterBBS = false; //进入论坛
	private boolean isLogout = false; //退出登录（注销）
	private boolean isFloatButton = false; //浮动按钮
	private boolean isExitGame = false; //退出游戏
	private boolean isShareSdk = false; //是否是分享模式
	private boolean isMoreGame = false; //是否是更多游戏
    public static FuctionManager getFuctionManager() {
        if (fuctionManager == null) {
            fuctionManager = new FuctionManager();
        }
        return fuctionManager;
    }

	/**
	 * Writes six of the eight flags at once; isShareSdk and isMoreGame are left as they were, so
	 * switching channels does not clear them. The parameter order differs from the order of the
	 * setter calls below, but each setter writes only its own field, so the call order has no
	 * effect.
	 */
	public void setValue(boolean isCenter, boolean isBBs, boolean isSwitch,
						 boolean isLogout, boolean isFloatButton, boolean isExitGame){
		setEnterUserCenter(isCenter);
		setEnterBBS(isBBs);
		setLogout(isLogout);
		setSwitchAccount(isSwitch);
		setFloatButton(isFloatButton);
		setExitGame(isExitGame);
	}

	public boolean isEnterUserCenter() {
		return isEnterUserCenter;
	}

	public void setEnterUserCenter(boolean isEnterUserCenter) {
		this.isEnterUserCenter = isEnterUserCenter;
	}

	public boolean isSwitchAccount() {
		return isSwitchAccount;
	}

	public void setSwitchAccount(boolean isSwitchAccount) {
		this.isSwitchAccount = isSwitchAccount;
	}

	public boolean isEnterBBS() {
		return isEnterBBS;
	}

	public void setEnterBBS(boolean isEnterBBS) {
		this.isEnterBBS = isEnterBBS;
	}

	public boolean isLogout() {
		return isLogout;
	}

	public void setLogout(boolean isLogout) {
		this.isLogout = isLogout;
	}

	public boolean isFloatButton() {
		return isFloatButton;
	}

	public void setFloatButton(boolean isFloatButton) {
		this.isFloatButton = isFloatButton;
	}

	public boolean isExitGame() {
		return isExitGame;
	}

	public void setExitGame(boolean isExitGame) {
		this.isExitGame = isExitGame;
	}

	public boolean isShareSdk() {
		return isShareSdk;
	}

	public void setShareSdk(boolean isShareSdk) {
		this.isShareSdk = isShareSdk;
	}

	public boolean isMoreGame() {
		return isMoreGame;
	}

	public void setMoreGame(boolean isMoreGame) {
		this.isMoreGame = isMoreGame;
	}
}

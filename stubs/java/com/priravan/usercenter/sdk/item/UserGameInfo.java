/*
 * Stand-in for the role profile the game submits to the channel SDK (the real SDK is not rebuilt).
 */
package com.priravan.usercenter.sdk.item;

public class UserGameInfo {
	private String nickName;
	private String uid;
	private String appName;
	private String gameArea;
	private String gameLevel;
	private String userRole;
	private String memo;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setGameArea(String gameArea) {
		this.gameArea = gameArea;
	}

	public void setGameLevel(String gameLevel) {
		this.gameLevel = gameLevel;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getUserRole() {
		return userRole;
	}
}

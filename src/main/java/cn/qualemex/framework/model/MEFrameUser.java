/*
 * Keeps the framework's current player in public fields that two setUserInfo overloads fill. The
 * three-argument form writes the account part and the five-argument form writes the role and zone
 * part. Neither overload touches the other's fields.
 */
package cn.qualemex.framework.model;

/**
 * 框架的当前用户：帐号信息与角色信息
 */
public class MEFrameUser {
	public String uid;
	public String uName;
	public String uNick;
	public String token;

	public String roleName;
	public String roleId;
	public String roleLevel;
	public String zoneId;
	public String zoneName;

	/**
	 * 保存登录后的帐号信息
	 */
	public void setUserInfo(String uid, String uName, String token) {
		this.uid = uid;
		this.uName = uName;
		this.token = token;
	}

	/**
	 * 保存角色信息
	 */
	public void setUserInfo(String roleName, String roleId, String roleLevel, String zoneId, String zoneName) {
		this.roleName = roleName;
		this.roleId = roleId;
		this.roleLevel = roleLevel;
		this.zoneId = zoneId;
		this.zoneName = zoneName;
	}
}

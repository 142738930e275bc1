package cn.qualemex.sdk.interfaces;

/**
 * 游戏初始化信息获取成功后的回调，MEUser.userLimit 已更新
 */
public interface MEOnObtainInfo {
	void callback();
}

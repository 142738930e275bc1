package cn.qualemex.sdk.interfaces;

/**
 * Told when a game-init refresh succeeded; MEUser.userLimit already holds it.
 */
public interface MEOnObtainInfo {
	void callback();
}

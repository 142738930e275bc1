/*
 * Holds the SDK's fixed choices (server environment, screen orientation and engine type), with
 * each enum carrying the value that other code reads.
 */
package cn.qualemex.common.model;

import android.content.pm.ActivityInfo;

/**
 * SDK 用到的枚举
 */
public class MEEnumHub {

	/**
	 * 服务器：正式（cn）与测试
	 */
	public enum MEServer {
		/**
		 * getName gives the lowercase label: CN gives cn and TEST gives test.
		 */
		CN("cn"), TEST("test");

		private final String name;

		MEServer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * 游戏横竖屏；getOrientation 为 ActivityInfo 的屏幕方向值
	 */
	public enum MEOrientation {
		/**
		 * Each constant keeps the matching ActivityInfo orientation value, which getOrientation
		 * returns.
		 */
		ORIENTATION_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
		ORIENTATION_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
		ORIENTATION_SENSOR_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
		ORIENTATION_SENSOR_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		private final int orientation;

		MEOrientation(int orientation) {
			this.orientation = orientation;
		}

		public int getOrientation() {
			return orientation;
		}
	}

	/**
	 * 游戏引擎（MEFrameConfig 的 mEngineType；现有代码没有用到具体取值）
	 */
	public enum MEEngineType {
	}
}

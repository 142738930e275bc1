/*
 * Maps a resource name and type to its id through getIdentifier in the context's own package, so
 * SDK resources must be merged into the app; a name that isn't found gives 0.
 */
package cn.qualemex.common.utils;

import android.content.Context;

/**
 * 按名字查找资源 id（在 context 的包内）
 */
public class MEResourceUtil {

	private static int get(Context context, String name, String type) {
		// The package comes from context.getPackageName(), which is the host app's package rather
		// than the SDK's.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayout(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getString(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getColor(Context context, String name) {
		return get(context, name, "color");
	}

	public static int getDrawable(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getAnim(Context context, String name) {
		return get(context, name, "anim");
	}

	public static int getStyle(Context context, String name) {
		return get(context, name, "style");
	}
}

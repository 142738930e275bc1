/*
 * Looks resources up by name in the host app's package, so the SDK needs no R class.
 */
package com.priravan.usercenter.sdk.util;

import android.content.Context;
import android.view.View;

public class ResourceUtils {

	public static int getId(String name, String type, Context context) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(String name, Context context) {
		return getId(name, "layout", context);
	}

	public static View findViewByName(View parent, String name, Context context) {
		return parent.findViewById(getId(name, "id", context));
	}
}

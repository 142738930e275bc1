/*
 * Builds the SDK loading dialog from a style and a layout named in the app's resources;
 * createDialog is the only way to get one.
 */
package cn.qualemex.common.ui;

import android.app.Dialog;
import android.content.Context;

import cn.qualemex.common.utils.MEResourceUtil;

/**
 * 请求进行中的加载框
 */
public class MEProgressDialog extends Dialog {

	private MEProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MEProgressDialog createDialog(Context context) {
		// Both ids are looked up by name at runtime, so the style and layout must exist under
		// exactly these names.
		MEProgressDialog dialog = new MEProgressDialog(context, MEResourceUtil.getStyle(context, "me_progress_dialog"));
		dialog.setContentView(MEResourceUtil.getLayout(context, "me_proress_dialog_layout"));
		return dialog;
	}
}
